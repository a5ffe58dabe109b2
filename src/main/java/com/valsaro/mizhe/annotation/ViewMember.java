package com.valsaro.mizhe.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field holding a view (or a view's helper) that the screen's base class sets to null
 * when the view is destroyed, like {@link FieldAnnotation}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewMember {
}
