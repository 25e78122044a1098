/*
 * Annotation kept at runtime and placed on methods or fields; group is required, and every other
 * member defaults to an empty string or false, so a use may set only group.
 */
package cn.syvatec.bdcdj.core.encrypt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 加密注解
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Encrypt {
    String group();

    /**
     * sql语句参数list
     */
    String fields() default "";

    /**
     * 加密字段
     */
    String encodeFields() default "";

    /**
     * 解密字段
     */
    String decodeFields() default "";

    boolean singleEncryptFields() default false;

    boolean singleDecryptFields() default false;
}
