/*
 * Stand-in for the maker's event bus (com.jalnelix.android.messager), which no registry serves:
 * a message posted on a route: its value.
 */
package com.jalnelix.android.messager.core;

public class WDMessage {
    private final Object value;

    public WDMessage(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) value;
    }
}
