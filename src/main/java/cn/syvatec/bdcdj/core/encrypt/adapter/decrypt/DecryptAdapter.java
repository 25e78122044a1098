/*
 * Contract for decrypting an object in the context of a mapid.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.decrypt;

public interface DecryptAdapter {

    /**解密
     * @return
     */
     Object doDecrypt(Object obj, String mapid);
}
