/*
 * Stand-in for the maker's event bus (com.jalnelix.android.messager), which no registry serves:
 * a message posted on a route, with its value.
 */
package com.jalnelix.android.messager.core;

public class WDMessage {
    private final String route;
    private final Object value;

    public WDMessage(String route, Object value) {
        this.route = route;
        this.value = value;
    }

    public String getRoute() {
        return route;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) value;
    }
}
