/*
 * Annotation kept at runtime, with no members, placed on method parameters or on methods; only its
 * presence is read.
 */
package cn.syvatec.bdcdj.core.encrypt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface EncryptField {
}
