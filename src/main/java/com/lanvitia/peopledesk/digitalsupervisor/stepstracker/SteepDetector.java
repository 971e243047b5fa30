package com.lanvitia.peopledesk.digitalsupervisor.stepstracker;

/**
 * Finds steps in raw accelerometer readings, for devices without a step counter or step detector
 * sensor (StepCounter's "accelerometer" mode).
 * <p>
 * The mean of the recent readings stands for gravity and gives the vertical direction. Each
 * reading is projected on it and gravity is taken off, which leaves the vertical acceleration.
 * The sum of the last few vertical accelerations follows the up-and-down speed of the body; a
 * step is counted when that sum rises through a threshold, at most once per STEP_DELAY_NS.
 */
public class SteepDetector {

    /** Readings averaged for the gravity estimate. */
    private static final int ACCEL_RING_SIZE = 50;
    /** Vertical accelerations summed for the speed estimate. */
    private static final int VEL_RING_SIZE = 10;
    /** The speed estimate must rise through this value for a step. */
    private static final float STEP_THRESHOLD = 4f;
    /** Shortest time between two steps: 250 ms. */
    private static final long STEP_DELAY_NS = 250000000L;

    private final float[] accelRingX = new float[ACCEL_RING_SIZE];
    private final float[] accelRingY = new float[ACCEL_RING_SIZE];
    private final float[] accelRingZ = new float[ACCEL_RING_SIZE];
    private int accelRingCounter = 0;
    private final float[] velRing = new float[VEL_RING_SIZE];
    private int velRingCounter = 0;
    private long lastStepTimeNs = 0;
    private float oldVelocityEstimate = 0;

    private StepListener listener;

    /**
     * The one listener told of each step; a later call replaces it.
     */
    public void registerListener(StepListener listener) {
        this.listener = listener;
    }

    /**
     * Takes one accelerometer reading (m/s² on the device axes) with its time stamp.
     */
    public void updateAccel(long timeNs, float x, float y, float z) {
        float[] currentAccel = new float[]{x, y, z};

        accelRingCounter++;
        accelRingX[accelRingCounter % ACCEL_RING_SIZE] = currentAccel[0];
        accelRingY[accelRingCounter % ACCEL_RING_SIZE] = currentAccel[1];
        accelRingZ[accelRingCounter % ACCEL_RING_SIZE] = currentAccel[2];

        // Gravity: the mean of the readings held so far (fewer than the ring at the start).
        int samples = Math.min(accelRingCounter, ACCEL_RING_SIZE);
        float[] worldZ = new float[3];
        worldZ[0] = SensorFilter.sum(accelRingX) / samples;
        worldZ[1] = SensorFilter.sum(accelRingY) / samples;
        worldZ[2] = SensorFilter.sum(accelRingZ) / samples;

        float normalizationFactor = SensorFilter.norm(worldZ);
        if (normalizationFactor == 0) {
            return;
        }
        worldZ[0] = worldZ[0] / normalizationFactor;
        worldZ[1] = worldZ[1] / normalizationFactor;
        worldZ[2] = worldZ[2] / normalizationFactor;

        // Vertical acceleration without gravity.
        float currentZ = SensorFilter.dot(worldZ, currentAccel) - normalizationFactor;
        velRingCounter++;
        velRing[velRingCounter % VEL_RING_SIZE] = currentZ;

        float velocityEstimate = SensorFilter.sum(velRing);

        if (velocityEstimate > STEP_THRESHOLD && oldVelocityEstimate <= STEP_THRESHOLD
                && (timeNs - lastStepTimeNs > STEP_DELAY_NS)) {
            if (listener != null) {
                listener.step(timeNs);
            }
            lastStepTimeNs = timeNs;
        }
        oldVelocityEstimate = velocityEstimate;
    }
}
