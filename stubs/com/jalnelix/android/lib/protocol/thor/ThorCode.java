/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * the client's own error codes.
 */
package com.jalnelix.android.lib.protocol.thor;

public enum ThorCode {
    DEFAULT_ERROR(-1, "网络异常，请稍后重试");

    public final int code;
    public final String description;

    ThorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
