/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * the answer of a synchronous call.
 */
package com.jalnelix.android.lib.protocol.thor;

public class ThorResult<T> {
    private final ThorStatus status;
    private final T result;

    public ThorResult(ThorStatus status, T result) {
        this.status = status;
        this.result = result;
    }

    public ThorStatus getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
