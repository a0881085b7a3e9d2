/*
 * Tags a method with a permission request code and keeps it at run time so it can be read by
 * reflection. The code defaults to -1 when none is given.
 */
package com.lanmelix.mobdoc.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限功能注解
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface PermissionAnnotation {
    int requestCode() default -1;
}
