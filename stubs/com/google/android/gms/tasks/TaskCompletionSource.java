/*
 * Stand-in for Google Play services' Task API (TaskCompletionSource): the Play services host isn't
 * here; the other stand-ins (location settings, SMS retriever, messaging token) use this to finish
 * the Task they handed to the app.
 */
package com.google.android.gms.tasks;

/** The producer side of a {@link Task}: completes it once, with a result or an exception. */
public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
