/* Stand-in for Google Play services tasks (not served here): a task that has already completed with its result. */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        // Runs the listener at once, not posted later.
        listener.onSuccess(result);
        return this;
    }
}
