/*
 * Holds one fixed salt string for each of the AES, SM2 and SM4 ciphers, read through getSalt.
 */
package cn.syvatec.bdcdj.core.encrypt.enums;

/**
 * @description:加盐
 */
public enum SaltsEnum {
    /**
     * aes加盐
     */
    SALTS("AES_SALT_PLACEHOLDER"),
    /**
     * sm2加盐
     */
    GM_SM2_SALTS("SM2_SALT_PLACEHOLDER"),
    /**
     * SM4加盐
     */
    GM_SM4_SALTS("SM4_SALT_PLACEHOLDER");
    private String salt;

    SaltsEnum(String salt) {
        this.salt = salt;
    }

    public String getSalt() {
        return salt;
    }
}
