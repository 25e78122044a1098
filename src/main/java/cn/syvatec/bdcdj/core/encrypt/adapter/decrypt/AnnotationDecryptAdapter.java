/*
 * Decrypts an object by passing it, with the CryptProperties given at construction and the mapid,
 * to the handler CryptHandlerFactory picks for that object, and returns that handler's result.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.decrypt;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;
import cn.syvatec.bdcdj.core.encrypt.handler.CryptHandlerFactory;

public class AnnotationDecryptAdapter implements DecryptAdapter{

    private CryptProperties cryptProperties;

    public AnnotationDecryptAdapter(CryptProperties cryptProperties) {
        this.cryptProperties = cryptProperties;
    }

    @Override
    public Object doDecrypt(Object obj, String mapid) {
        return CryptHandlerFactory.getCryptHandler(obj).decrypt(obj, cryptProperties, mapid);
    }
}
