/*
 * Decrypts a mapper result by handing it to the handler for its runtime type, passing entityClass
 * so that map rows are matched against the entity-level field lists.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.decrypt;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;
import cn.syvatec.bdcdj.core.encrypt.handler.CryptHandlerFactory;

/**
 * 通用 Mapper 解密：MAP 结果行按 entityClass 的字段解密
 */
public class CommonDecryptAdapter implements DecryptAdapter {

    private Class entityClass;

    private CryptProperties cryptProperties;

    public CommonDecryptAdapter(Class entityClass, CryptProperties cryptProperties) {
        this.entityClass = entityClass;
        this.cryptProperties = cryptProperties;
    }

    @Override
    public Object doDecrypt(Object obj, String mapid) {
        return CryptHandlerFactory.getCryptHandler(obj).handle(obj, cryptProperties, mapid, entityClass, false);
    }
}
