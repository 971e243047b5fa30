package com.lanvitia.peopledesk.digitalsupervisor.stepstracker;

/**
 * Told of each step that SteepDetector finds in the accelerometer readings.
 */
public interface StepListener {

    /**
     * One step, at the sensor event's time stamp in nanoseconds.
     */
    void step(long timeNs);
}
