/*
 * Runtime-visible annotation for methods whose only element, name, is a required string readable
 * via reflection.
 */
package com.valsaro.minebex.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodTag {

    String name();
}
