package cn.syvatec.bdcdj.core.encrypt.adapter.encrypt;

/**
 * The method is spelled doEnctypt; implementations must override that exact name.
 */
public interface EncryptAdapter {

    /**加密
     * @param param
     * @return
     */

    Object doEnctypt(Object param, String mapid);
}
