/*
 * Converts the whole value through convert, so any separators inside it are kept and only the
 * segments between them change.
 */
package cn.syvatec.bdcdj.core.encrypt.handler;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

/**
 * 字符串处理器：整个字符串加解密
 */
public class StringCryptHandler extends CryptHandler {
    @Override
    public Object handle(Object obj, CryptProperties cryptProperties, String mapid, Class entity, boolean encrypt) {
        return convert((String) obj, cryptProperties, encrypt);
    }
}
