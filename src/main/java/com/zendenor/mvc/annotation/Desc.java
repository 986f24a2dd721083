/*
 * Marks a method with a description string that stays readable by reflection at run time; if value
 * is omitted, a fixed default text is used.
 */
package com.zendenor.mvc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法描述
 * 
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface Desc {

    public String value() default "系统添加";
}
