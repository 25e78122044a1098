/*
 * Holds the runtime settings for field encryption: whether it is on, which algorithm runs, the key
 * material, and the lists that decide which columns or properties are converted. The handlers read
 * it on every call. CryptHandler.isCryptField consults the list getters, CryptHandler.convert
 * reads the separator, and the block executors read the encoding, salt and custom key. Any list
 * getter returns null until its setter is called, and the readers in CryptHandler treat a null
 * list as empty. Lists are stored as given, so later changes to a passed-in list show through
 * here.
 */
package cn.syvatec.bdcdj.core.encrypt;

import cn.syvatec.bdcdj.core.encrypt.enums.SaltsEnum;
import cn.syvatec.bdcdj.core.encrypt.executor.CryptType;

import java.util.List;
import java.util.Map;

/**
 * 加解密配置信息
 */
public class CryptProperties {
    /**
     * 是否开启加解密
     */
    private boolean cryptEnable;
    /**
     * 加解密算法
     */
    private CryptType cryptType;
    /**
     * 分隔符，为空时取 SeparatorCharsEnum
     */
    private String separator;
    /**
     * SM4加盐
     */
    private String sm4Salt = SaltsEnum.GM_SM4_SALTS.getSalt();
    /**
     * 是否使用自定义SM4密钥
     */
    private boolean userSm4KeyEnable;
    /**
     * 自定义SM4密钥
     */
    private String sm4key;
    /**
     * 明文编码
     */
    private String encoding = "UTF-8";
    /**
     * 全局加密字段
     */
    private List<String> globalEnableFields;
    /**
     * 语句中不加密的全局字段（sql、field）
     */
    private List<Map> globalDisableMapFields;
    /**
     * 实体中不加密的全局字段（entity、field）
     */
    private List<Map> globalDisableEntityFields;
    /**
     * 语句加解密字段（sql、field）
     */
    private List<Map> sqlFields;
    /**
     * 语句加密字段（sql、field）
     */
    private List<Map> sqlEncryptFields;
    /**
     * 语句解密字段（sql、field）
     */
    private List<Map> sqlDecryptFields;
    /**
     * 实体加解密字段（entity、field）
     */
    private List<Map> entityFields;
    /**
     * 单个字符串参数加密的语句
     */
    private List<String> sqlSingleEncryptFields;
    /**
     * 字符串结果解密的语句
     */
    private List<String> sqlSingleDecryptFields;

    /**
     * Only the enable flag and the algorithm are fixed here and have no setters, so changing
     * either needs a new instance. Every other setting starts at its field default: sm4Salt from
     * SaltsEnum, encoding UTF-8, and everything else null or false.
     */
    public CryptProperties(boolean cryptEnable, CryptType cryptType) {
        this.cryptEnable = cryptEnable;
        this.cryptType = cryptType;
    }

    public boolean isCryptEnable() {
        return cryptEnable;
    }

    public CryptType getCryptType() {
        return cryptType;
    }

    /**
     * When this is blank, CryptHandler.convert falls back to the characters of every
     * SeparatorCharsEnum constant joined together. Each character of either string counts as its
     * own delimiter.
     */
    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * Used as the SM4 key text unless a custom key is both enabled and non-blank; see
     * GmSm4CryptExecutor.getKey.
     */
    public String getSm4Salt() {
        return sm4Salt;
    }

    public void setSm4Salt(String sm4Salt) {
        this.sm4Salt = sm4Salt;
    }

    public boolean isUserSm4KeyEnable() {
        return userSm4KeyEnable;
    }

    public void setUserSm4KeyEnable(boolean userSm4KeyEnable) {
        this.userSm4KeyEnable = userSm4KeyEnable;
    }

    public String getSm4key() {
        return sm4key;
    }

    public void setSm4key(String sm4key) {
        this.sm4key = sm4key;
    }

    /**
     * This is the charset name passed to getBytes and new String in BlockCryptExecutor. An unknown
     * name makes encryption throw IllegalStateException and makes decryption return its input
     * unchanged.
     */
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public List<String> getGlobalEnableFields() {
        return globalEnableFields;
    }

    public void setGlobalEnableFields(List<String> globalEnableFields) {
        this.globalEnableFields = globalEnableFields;
    }

    /**
     * Each map carries the keys "sql" and "field". The sql value is matched as a suffix of the
     * statement id, and the field is matched ignoring case.
     */
    public List<Map> getGlobalDisableMapFields() {
        return globalDisableMapFields;
    }

    public void setGlobalDisableMapFields(List<Map> globalDisableMapFields) {
        this.globalDisableMapFields = globalDisableMapFields;
    }

    public List<Map> getGlobalDisableEntityFields() {
        return globalDisableEntityFields;
    }

    public void setGlobalDisableEntityFields(List<Map> globalDisableEntityFields) {
        this.globalDisableEntityFields = globalDisableEntityFields;
    }

    /**
     * Entries here apply in both directions. The sqlEncryptFields entries apply only when
     * encrypting and the sqlDecryptFields entries only when decrypting, as
     * CryptHandler.isCryptField chooses by its encrypt flag.
     */
    public List<Map> getSqlFields() {
        return sqlFields;
    }

    public void setSqlFields(List<Map> sqlFields) {
        this.sqlFields = sqlFields;
    }

    public List<Map> getSqlEncryptFields() {
        return sqlEncryptFields;
    }

    public void setSqlEncryptFields(List<Map> sqlEncryptFields) {
        this.sqlEncryptFields = sqlEncryptFields;
    }

    public List<Map> getSqlDecryptFields() {
        return sqlDecryptFields;
    }

    public void setSqlDecryptFields(List<Map> sqlDecryptFields) {
        this.sqlDecryptFields = sqlDecryptFields;
    }

    /**
     * Each map carries the keys "entity" and "field". The entity value is matched as a suffix of
     * the class name, so a short name such as "BdcZs" also matches "a.b.BdcZs".
     */
    public List<Map> getEntityFields() {
        return entityFields;
    }

    public void setEntityFields(List<Map> entityFields) {
        this.entityFields = entityFields;
    }

    public List<String> getSqlSingleEncryptFields() {
        return sqlSingleEncryptFields;
    }

    public void setSqlSingleEncryptFields(List<String> sqlSingleEncryptFields) {
        this.sqlSingleEncryptFields = sqlSingleEncryptFields;
    }

    public List<String> getSqlSingleDecryptFields() {
        return sqlSingleDecryptFields;
    }

    public void setSqlSingleDecryptFields(List<String> sqlSingleDecryptFields) {
        this.sqlSingleDecryptFields = sqlSingleDecryptFields;
    }
}
