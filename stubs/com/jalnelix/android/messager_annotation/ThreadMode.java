/*
 * Stand-in for the maker's event bus annotations (com.jalnelix.android.messager_annotation), which no registry
 * serves: the thread a subscriber method runs on. POST: the poster's thread; MAIN: the main thread.
 */
package com.jalnelix.android.messager_annotation;

public enum ThreadMode {
    POST,
    MAIN
}
