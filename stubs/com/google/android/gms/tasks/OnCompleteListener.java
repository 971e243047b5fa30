/*
 * Stand-in for Google Play services' Task API (OnCompleteListener): the Play services host isn't
 * here, so the tasks the other stand-ins hand out are completed in-process.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Told when a task has finished, whether it succeeded or failed. */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
