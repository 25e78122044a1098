package cn.syvatec.bdcdj.core.encrypt.executor;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

/**
 * Properties come in per call, so one shared executor instance serves every configuration.
 */
public interface CryptExecutor {

    /**
     * 加密
     * @param cryptProperties
     * @param string
     * @return
     */
    String encrypt(CryptProperties cryptProperties, String string);
    /**
     * 解密
     * @param cryptProperties
     * @param string
     * @return
     */
    String decrypt(CryptProperties cryptProperties, String string);

}
