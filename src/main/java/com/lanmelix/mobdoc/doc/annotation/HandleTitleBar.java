/*
 * Class-level title-bar settings, kept at run time so that AnnotationHandler can read them. Each
 * resource value applies only when it is above 0, so -1 means "leave the layout as is".
 */
package com.lanmelix.mobdoc.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标题栏注解
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HandleTitleBar {

    boolean showCancel() default false;

    int titleRes() default -1;

    int rightTextRes() default -1;

    int rightIconRes() default -1;

    int cancelTextRes() default -1;
}
