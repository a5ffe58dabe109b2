/*
 * Runtime-retained method annotation carrying one required string, name, which reflection can read
 * from annotated methods.
 */
package com.valsaro.minebex.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodAlias {

    String name();
}
