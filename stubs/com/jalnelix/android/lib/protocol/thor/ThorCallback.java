/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * the answer of an asynchronous call, delivered on the main thread.
 */
package com.jalnelix.android.lib.protocol.thor;

public abstract class ThorCallback<T> {

    public abstract void onSuccess(ThorStatus status, T result);

    public abstract void onFailure(ThorException e);
}
