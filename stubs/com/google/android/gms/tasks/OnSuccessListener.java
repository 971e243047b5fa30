/*
 * Stand-in for Google Play services' Task API (OnSuccessListener): the Play services host isn't
 * here, so the tasks the other stand-ins hand out are completed in-process.
 */
package com.google.android.gms.tasks;

/** Told the result of a task that finished successfully. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
