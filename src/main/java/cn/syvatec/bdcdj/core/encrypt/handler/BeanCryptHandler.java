/*
 * Converts, in place, every non-static String field of the object or its superclasses that
 * isCryptField accepts. Matching uses the object's runtime class name with inMap false.
 */
package cn.syvatec.bdcdj.core.encrypt.handler;

import cn.syvatec.bdcdj.core.encrypt.CryptProperties;

import java.lang.reflect.Modifier;

import org.springframework.util.ReflectionUtils;

/**
 * 实体处理器：实体（含父类）中需加解密的字符串属性
 */
public class BeanCryptHandler extends CryptHandler {
    @Override
    public Object handle(Object obj, CryptProperties cryptProperties, String mapid, Class entity, boolean encrypt) {
        ReflectionUtils.doWithFields(obj.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            // A null field stays null, because convert returns null for null input.
            field.set(obj, convert((String) field.get(obj), cryptProperties, encrypt));
        }, field -> field.getType() == String.class && !Modifier.isStatic(field.getModifiers())
                && isCryptField(cryptProperties, mapid, obj.getClass(), field.getName(), false, encrypt));
        return obj;
    }
}
