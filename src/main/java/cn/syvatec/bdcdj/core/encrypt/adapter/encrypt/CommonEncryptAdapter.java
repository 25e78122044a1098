/*
 * Encrypts the parameters of generic mapper calls before they reach SQL. In a parameter map, the
 * "record" entry is converted in place by the handler for its type, and the "example" entry is fed
 * back into doEnctypt. For an Example, each criterion whose column is a crypt field of the
 * Example's entity class gets its value replaced. The replacement is written into Criterion
 * through the static field handle, because Criterion exposes no setter.
 */
package cn.syvatec.bdcdj.core.encrypt.adapter.encrypt;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;
import cn.syvatec.bdcdj.core.encrypt.LogicalOperatorEnum;
import cn.syvatec.bdcdj.core.encrypt.handler.CryptHandler;
import cn.syvatec.bdcdj.core.encrypt.handler.CryptHandlerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ReflectionUtils;
import tk.mybatis.mapper.entity.Example;

/**
 * 通用 Mapper 加密：record 实体及 Example 查询条件
 */
public class CommonEncryptAdapter implements EncryptAdapter {
    /**
     * Criterion 没有 value 的 setter
     */
    private static final Field CRITERION_VALUE = ReflectionUtils.findField(Example.Criterion.class, "value");

    static {
        // This runs once when the class loads, so that setField below can write the private field
        // on every call.
        ReflectionUtils.makeAccessible(CRITERION_VALUE);
    }

    /**
     * mapper 方法
     */
    private Method method;

    private CryptProperties cryptProperties;

    public CommonEncryptAdapter(Method method, CryptProperties cryptProperties) {
        this.method = method;
        this.cryptProperties = cryptProperties;
    }

    @Override
    public Object doEnctypt(Object param, String mapid) {
        if (param instanceof Map) {
            Map map = (Map) param;
            if (map.containsKey("record")) {
                Object record = map.get("record");
                // The handler's return value is not stored back, so the record is expected to
                // change in place through the bean or map handler.
                CryptHandlerFactory.getCryptHandler(record).encrypt(record, cryptProperties, mapid);
            }
            if (map.containsKey("example")) {
                doEnctypt(map.get("example"), mapid);
            }
        } else if (param instanceof Example) {
            Example example = (Example) param;
            for (Example.Criteria criteria : example.getOredCriteria()) {
                for (Example.Criterion criterion : criteria.getCriteria()) {
                    encryptCriterion(criterion, example.getEntityClass(), mapid);
                }
            }
        }
        return param;
    }

    /**
     * 条件为 “列 运算符” 且该列需加密时，加密条件值；like 保留首尾的 %
     */
    private void encryptCriterion(Example.Criterion criterion, Class entityClass, String mapid) {
        String condition = criterion.getCondition();
        for (LogicalOperatorEnum operator : LogicalOperatorEnum.values()) {
            if (condition.endsWith(operator.getOperator())) {
                // For example, the condition "qlr =" with an operator "=" yields the column "qlr";
                // the comparison ignores case later, so "QLR" matches too.
                String column = condition.substring(0, condition.length() - operator.getOperator().length()).trim();
                // inMap is false here, so the global map-disable entries are not consulted for
                // Example criteria.
                if (!CryptHandler.isCryptField(cryptProperties, mapid, entityClass, column, false, true)) {
                    // The first enum operator that the condition ends with decides the outcome and
                    // ends the loop, whether or not the column is encrypted. Enum order therefore
                    // matters when one operator ends with another.
                    return;
                }
                Object value = criterion.getValue();
                if (value instanceof String && operator.getOperator().endsWith("like")) {
                    value = encryptLike((String) value);
                } else {
                    // A list value from an in or not-in condition goes through ListCryptHandler
                    // and is replaced by the converted copy. Null and non-text values come back
                    // unchanged through EmptyCryptHandler.
                    value = CryptHandlerFactory.getCryptHandler(value).encrypt(value, cryptProperties, mapid);
                }
                ReflectionUtils.setField(CRITERION_VALUE, criterion, value);
                return;
            }
        }
    }

    /**
     * 加密首尾 % 之间的文本
     */
    private String encryptLike(String value) {
        // For example, "%abc%" strips to "abc" at index 1 and becomes "%" + convert("abc") + "%".
        // The match can succeed only if the stored value was split by convert at separators so
        // that this segment was encrypted on its own.
        String text = StringUtils.strip(value, "%");
        int start = value.indexOf(text);
        return value.substring(0, start) + CryptHandler.convert(text, cryptProperties, true) + value.substring(start + text.length());
    }
}
