/*
 * Decrypt adapter that returns its argument as is and ignores mapid.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.decrypt;

public class EmptyDecryptAdapter implements DecryptAdapter {
    /**解密
     * @return
     */
    @Override
    public Object doDecrypt(Object obj,String mapid) {
        return obj;
    }
}
