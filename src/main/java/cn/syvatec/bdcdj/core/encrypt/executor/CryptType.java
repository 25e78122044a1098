package cn.syvatec.bdcdj.core.encrypt.executor;

public enum CryptType {
    /**
     * AES加密 CBC模式
     */
    AES_CBC,
    /**
     * 国密SM2
     */
    GM_SM2,
    /**
     * 国密SM4
     */
    GM_SM4,

    /**
     * A real constant, not Java null; the factory has no executor for it.
     */
    NULL;
}
