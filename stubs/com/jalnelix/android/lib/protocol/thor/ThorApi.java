/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * marks an API interface method with the gateway API it calls, <gateway>/<scope>/<name>/<version>.
 */
package com.jalnelix.android.lib.protocol.thor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ThorApi {
    String name();

    String scope();

    String version();
}
