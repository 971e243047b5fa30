/*
 * Static vector helpers over float arrays: element sum, cross product, Euclidean length, dot
 * product and scaling to unit length. Cross and dot read only indices 0 to 2, so they expect
 * three-component vectors; sum, norm and normalize work on any length.
 */
package com.lanvitia.peopledesk.digitalsupervisor.stepstracker;

public class SensorFilter {

    private SensorFilter() {
        // enforce static
    }

    public static float sum(float[] array) {
        float retval = 0;
        for (int i = 0; i < array.length; i++) {
            retval += array[i];
        }
        return retval;
    }

    public static float[] cross(float[] arrayA, float[] arrayB) {
        float[] retArray = new float[3];
        // Right-handed cross product; for example (1,0,0) × (0,1,0) traces to (0,0,1).
        retArray[0] = arrayA[1] * arrayB[2] - arrayA[2] * arrayB[1];
        retArray[1] = arrayA[2] * arrayB[0] - arrayA[0] * arrayB[2];
        retArray[2] = arrayA[0] * arrayB[1] - arrayA[1] * arrayB[0];
        return retArray;
    }

    public static float norm(float[] array) {
        float retval = 0;
        for (int i = 0; i < array.length; i++) {
            retval += array[i] * array[i];
        }
        return (float) Math.sqrt(retval);
    }

    public static float dot(float[] a, float[] b) {
        float retval = a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
        return retval;
    }

    public static float[] normalize(float[] a) {
        float[] retval = new float[a.length];
        float norm = SensorFilter.norm(a);
        for (int i = 0; i < a.length; i++) {
            // A zero vector gives norm 0, so every component becomes 0/0, which is NaN in float
            // division.
            retval[i] = a[i] / norm;
        }
        return retval;
    }
}
