/*
 * Stand-in for Google Play services' Task API (Task): the Play services host isn't here, so tasks
 * are completed in-process by the other stand-ins through TaskCompletionSource.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous operation. Listeners are called on the main thread, after the
 * task completes (a listener added to a finished task is still called later, from the main
 * looper). Listeners added with an Activity are skipped once that activity is destroyed.
 */
public class Task<TResult> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    Task() {
    }

    void complete(TResult value, Exception e) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            MAIN.post(r);
        }
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** The result; throws if the task is not complete or failed (as a RuntimeException). */
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(null, listener);
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        whenComplete(activity, () -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(null, listener);
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        whenComplete(activity, () -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(null, listener);
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        whenComplete(activity, () -> listener.onComplete(this));
        return this;
    }

    private void whenComplete(Activity activity, Runnable call) {
        Runnable guarded = () -> {
            if (activity == null || !activity.isDestroyed()) {
                call.run();
            }
        };
        synchronized (lock) {
            if (!complete) {
                pending.add(guarded);
                return;
            }
        }
        MAIN.post(guarded);
    }
}
