/*
 * Method annotation kept at runtime, with a single required name string that can be looked up by
 * reflection.
 */
package com.valsaro.minebex.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodLabel {

    String name();
}
