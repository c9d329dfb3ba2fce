/*
 * Stand-in for the maker's navigation library (com.weidian.android.lib.navcpt), which is not served: marks a screen
 * that the router opens only for a signed-in user.
 */
package com.weidian.android.lib.navcpt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NavAuth {
}
