/*
 * Annotation kept at runtime that lets one method carry several Encrypt annotations through its
 * value array.
 */
package cn.syvatec.bdcdj.core.encrypt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 多个加密注解的容器，标注在方法上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Encrypts {
    Encrypt[] value();
}
