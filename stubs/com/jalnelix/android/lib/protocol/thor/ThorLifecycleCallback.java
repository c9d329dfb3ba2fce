/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * a callback that is dropped once its screen (activity or fragment) is destroyed; onFinishedWithLifecycle follows
 * either answer.
 */
package com.jalnelix.android.lib.protocol.thor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public abstract class ThorLifecycleCallback<T> extends ThorCallback<T> {
    private final LifecycleOwner owner;

    public ThorLifecycleCallback(LifecycleOwner owner) {
        this.owner = owner;
    }

    public abstract void onSuccessWithLifecycle(ThorStatus status, T result);

    public abstract void onFailureWithLifecycle(ThorException e);

    @Override
    public final void onSuccess(ThorStatus status, T result) {
        if (alive()) {
            onSuccessWithLifecycle(status, result);
            onFinishedWithLifecycle();
        }
    }

    @Override
    public final void onFailure(ThorException e) {
        if (alive()) {
            onFailureWithLifecycle(e);
            onFinishedWithLifecycle();
        }
    }

    /** After the success or the failure, while the screen lives. */
    public void onFinishedWithLifecycle() {
    }

    private boolean alive() {
        return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
