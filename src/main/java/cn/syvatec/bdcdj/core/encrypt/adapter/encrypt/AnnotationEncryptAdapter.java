/*
 * Encrypts a parameter by asking CryptHandlerFactory for the handler matching that object, then
 * calling its encrypt with the constructor-supplied CryptProperties and the mapid.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.encrypt;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;
import cn.syvatec.bdcdj.core.encrypt.handler.CryptHandlerFactory;

public class AnnotationEncryptAdapter implements EncryptAdapter{

    private CryptProperties cryptProperties;


    public AnnotationEncryptAdapter(CryptProperties cryptProperties) {
        this.cryptProperties = cryptProperties;
    }

    @Override
    public Object doEnctypt(Object param, String mapid) {
        return CryptHandlerFactory.getCryptHandler(param).encrypt(param, cryptProperties, mapid);
    }
}
