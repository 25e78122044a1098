/*
 * Encrypts the parameter through the handler CryptHandlerFactory picks for it, using the
 * CryptProperties fixed at construction; the body matches the annotation encrypt adapter.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.encrypt;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;
import cn.syvatec.bdcdj.core.encrypt.handler.CryptHandlerFactory;

public class SimpleEncryptAdapter implements EncryptAdapter{

    private CryptProperties cryptProperties;


    public SimpleEncryptAdapter(CryptProperties cryptProperties) {
        this.cryptProperties = cryptProperties;
    }

    @Override
    public Object doEnctypt(Object param, String mapid) {
        return CryptHandlerFactory.getCryptHandler(param).encrypt(param, cryptProperties, mapid);
    }
}
