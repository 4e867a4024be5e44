/*
 * Adapts java.lang.Runnable to Listener, forwarding a fixed source id to _internalCallbackRun so
 * one receiver can serve several runnables.
 */
package com.jalrodex.android.generated.callback;

import androidx.annotation.NonNull;

public final class Runnable implements java.lang.Runnable {
    final Listener mListener; final int mSourceId ;
    public Runnable(@NonNull Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void run() {
        mListener._internalCallbackRun(mSourceId );
    }
    public interface Listener {
        void _internalCallbackRun(int sourceId);
    }
}
