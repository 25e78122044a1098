/*
 * Base class for the type-specific handlers, holding the two static rules they share. isCryptField
 * decides whether a named field is converted, and convert encrypts or decrypts one string segment
 * by segment. encrypt and decrypt pass no entity class, so map handling started from them cannot
 * match entity-level entries.
 */
package cn.syvatec.bdcdj.core.encrypt.handler;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;
import cn.syvatec.bdcdj.core.encrypt.enums.SeparatorCharsEnum;
import cn.syvatec.bdcdj.core.encrypt.executor.CryptExecutor;
import cn.syvatec.bdcdj.core.encrypt.executor.CryptExecutorFactory;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * 加解密处理器：按对象类型处理参数或结果，字段是否加解密由 CryptProperties 中的列表决定
 */
public abstract class CryptHandler {
    /**
     * 默认分隔符
     */
    private static final String SEPARATORS = getSeparators();

    /**
     * 加密
     */
    public Object encrypt(Object obj, CryptProperties cryptProperties, String mapid) {
        return handle(obj, cryptProperties, mapid, null, true);
    }

    /**
     * 解密
     */
    public Object decrypt(Object obj, CryptProperties cryptProperties, String mapid) {
        return handle(obj, cryptProperties, mapid, null, false);
    }

    /**
     * 处理对象，返回处理后的对象
     *
     * @param entity  MAP 对应的实体类，普通 MAP 为空
     * @param encrypt true 加密，false 解密
     */
    public abstract Object handle(Object obj, CryptProperties cryptProperties, String mapid, Class entity, boolean encrypt);

    /**
     * 字段是否加解密（忽略大小写）
     *
     * @param inMap 值是否在 MAP 中
     */
    public static boolean isCryptField(CryptProperties cryptProperties, String mapid, Class entity, String field, boolean inMap, boolean encrypt) {
        // A null entity makes every entity-list check false, so only the global and statement
        // lists can match.
        String entityName = entity == null ? null : entity.getName();
        // Global fields apply unless they are disabled for the entity, or for the statement when
        // the value sits in a map. For example, global "qlr" with a disable entry {sql=M.s,
        // field=qlr} still converts a bean's qlr property, but not the "qlr" key of a map under
        // statement M.s unless another list names it.
        if (contains(cryptProperties.getGlobalEnableFields(), field)
                && !contains(cryptProperties.getGlobalDisableEntityFields(), "entity", entityName, field)
                && !(inMap && contains(cryptProperties.getGlobalDisableMapFields(), "sql", mapid, field))) {
            return true;
        }
        // Otherwise the explicit entity or statement entries decide, and the encrypt flag chooses
        // between the encrypt-only and decrypt-only statement lists.
        return contains(cryptProperties.getEntityFields(), "entity", entityName, field)
                || contains(cryptProperties.getSqlFields(), "sql", mapid, field)
                || contains(encrypt ? cryptProperties.getSqlEncryptFields() : cryptProperties.getSqlDecryptFields(), "sql", mapid, field);
    }

    /**
     * 按分隔符切分后逐段加解密，分隔符原样保留；无执行器时原样返回
     */
    public static String convert(String value, CryptProperties cryptProperties, boolean encrypt) {
        CryptExecutor executor = CryptExecutorFactory.getTypeHandler(cryptProperties);
        if (executor == null || value == null) {
            return value;
        }
        String separators = StringUtils.isNotBlank(cryptProperties.getSeparator()) ? cryptProperties.getSeparator() : SEPARATORS;
        StringBuilder result = new StringBuilder();
        // With returnDelims set to true, separators come back as tokens of their own and are
        // copied unchanged. With "," as a separator, "a,b" becomes enc(a) + "," + enc(b), and an
        // empty string yields "".
        StringTokenizer tokenizer = new StringTokenizer(value, separators, true);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // A delimiter token is always a single character, and other tokens contain none, so
            // this check tells them apart.
            if (separators.contains(token)) {
                result.append(token);
            } else {
                // With the block executors, tokens that are not ciphertext decrypt to themselves,
                // so a mix of plain and encrypted data can still be read.
                result.append(encrypt ? executor.encrypt(cryptProperties, token) : executor.decrypt(cryptProperties, token));
            }
        }
        return result.toString();
    }

    private static boolean contains(List<String> fields, String field) {
        if (fields != null) {
            for (String name : fields) {
                if (field.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 列表中是否有 key 匹配 name（name 以其结尾）且 field 相同的项
     */
    private static boolean contains(List<Map> fields, String key, String name, String field) {
        if (fields != null && name != null) {
            for (Map map : fields) {
                Object value = map.get(key);
                // The suffix test lets a short name match a qualified one; for example, "BdcZs"
                // matches "a.b.BdcZs".
                if (value != null && name.endsWith(value.toString()) && field.equalsIgnoreCase((String) map.get("field"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This is called once, from the static initializer, to build the default delimiter set.
     */
    private static String getSeparators() {
        StringBuilder separators = new StringBuilder();
        for (SeparatorCharsEnum separator : SeparatorCharsEnum.values()) {
            separators.append(separator.getChars());
        }
        return separators.toString();
    }
}
