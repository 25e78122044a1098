/*
 * Has the same body as the annotation decrypt adapter: the handler CryptHandlerFactory chooses for
 * the object decrypts it using the properties fixed at construction.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.decrypt;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;
import cn.syvatec.bdcdj.core.encrypt.handler.CryptHandlerFactory;

public class SimpleDecryptAdapter implements DecryptAdapter{
    private CryptProperties cryptProperties;

    public SimpleDecryptAdapter(CryptProperties cryptProperties) {
        this.cryptProperties = cryptProperties;
    }

    @Override
    public Object doDecrypt(Object obj, String mapid) {
        return CryptHandlerFactory.getCryptHandler(obj).decrypt(obj, cryptProperties, mapid);
    }
}
