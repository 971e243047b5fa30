/*
 * Stand-in for Google Play services' Task API (OnFailureListener): the Play services host isn't
 * here, so the tasks the other stand-ins hand out are completed in-process.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Told the exception of a task that failed. */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
