/*
 * Returns its input untouched in both directions; the factory routes null, enums, primitive arrays
 * and java-prefixed classes here.
 */
package cn.syvatec.bdcdj.core.encrypt.handler;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

/**
 * 空处理器：null 及无文本的值原样返回
 */
public class EmptyCryptHandler extends CryptHandler {
    @Override
    public Object handle(Object obj, CryptProperties cryptProperties, String mapid, Class entity, boolean encrypt) {
        return obj;
    }
}
