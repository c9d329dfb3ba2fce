/*
 * Stand-in for the maker's event bus annotations (com.jalnelix.android.messager_annotation), which no registry
 * serves: marks a method of a registered object that receives the messages posted on its route.
 */
package com.jalnelix.android.messager_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WDSubscribe {
    String route();

    ThreadMode threadMode() default ThreadMode.POST;
}
