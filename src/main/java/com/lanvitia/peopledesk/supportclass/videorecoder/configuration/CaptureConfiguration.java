/*
 * Carries the capture settings from the caller to VideoCaptureActivity as a Parcelable extra.
 * Builder fills one private instance and build hands back that same object, not a copy, so Builder
 * calls made after build still change it. writeToParcel and the Parcel constructor must write and
 * read the same six ints in the same order; enums travel as ordinals, with -1 standing for null.
 */
package com.lanvitia.peopledesk.supportclass.videorecoder.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a video capture (VideoCaptureActivity) is asked for: size and quality, the longest length
 * in seconds and the largest file in MB (0 or less for no limit), the frame rate, and whether the
 * recording time is shown. Built with Builder; travels to the capture screen as an extra.
 */
public class CaptureConfiguration implements Parcelable {

    public static final int NO_LIMIT = -1;
    private static final int DEFAULT_FRAME_RATE = 30;

    private PredefinedCaptureConfigurations.CaptureResolution resolution;
    private PredefinedCaptureConfigurations.CaptureQuality quality;
    /**
     * NO_LIMIT stays until the Builder sets a value; VideoCaptureActivity treats any value of 0 or
     * less the same way.
     */
    private int maxDurationSeconds = NO_LIMIT;
    private int maxFileSizeMb = NO_LIMIT;
    private int frameRate = DEFAULT_FRAME_RATE;
    private boolean showRecordingTime = false;

    private CaptureConfiguration() {
    }

    public PredefinedCaptureConfigurations.CaptureQuality getQuality() {
        return quality;
    }

    public int getMaxDurationSeconds() {
        return maxDurationSeconds;
    }

    public int getMaxFileSizeMb() {
        return maxFileSizeMb;
    }

    public static class Builder {

        /**
         * Created once per Builder; every setter writes straight into it.
         */
        private final CaptureConfiguration configuration = new CaptureConfiguration();

        public Builder(PredefinedCaptureConfigurations.CaptureResolution resolution,
                       PredefinedCaptureConfigurations.CaptureQuality quality) {
            configuration.resolution = resolution;
            configuration.quality = quality;
        }

        public Builder maxDuration(int maxDurationSeconds) {
            configuration.maxDurationSeconds = maxDurationSeconds;
            return this;
        }

        public Builder maxFileSize(int maxFileSizeMb) {
            configuration.maxFileSizeMb = maxFileSizeMb;
            return this;
        }

        public Builder frameRate(int frameRate) {
            configuration.frameRate = frameRate;
            return this;
        }

        public Builder showRecordingTime() {
            configuration.showRecordingTime = true;
            return this;
        }

        public CaptureConfiguration build() {
            return configuration;
        }
    }

    protected CaptureConfiguration(Parcel in) {
        // The read order must match writeToParcel exactly; a field added to one and not the other
        // would shift every later value.
        int resolutionIndex = in.readInt();
        int qualityIndex = in.readInt();
        // The ordinal maps back through values(), so a written 1 for quality reads as MEDIUM.
        // Reordering enum constants would change what a written ordinal means.
        resolution = resolutionIndex < 0 ? null : PredefinedCaptureConfigurations.CaptureResolution.values()[resolutionIndex];
        quality = qualityIndex < 0 ? null : PredefinedCaptureConfigurations.CaptureQuality.values()[qualityIndex];
        maxDurationSeconds = in.readInt();
        maxFileSizeMb = in.readInt();
        frameRate = in.readInt();
        // Any value other than 1 reads as false.
        showRecordingTime = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resolution == null ? -1 : resolution.ordinal());
        dest.writeInt(quality == null ? -1 : quality.ordinal());
        dest.writeInt(maxDurationSeconds);
        dest.writeInt(maxFileSizeMb);
        dest.writeInt(frameRate);
        dest.writeInt(showRecordingTime ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    public static final Creator<CaptureConfiguration> CREATOR = new Creator<CaptureConfiguration>() {
        @Override
        public CaptureConfiguration createFromParcel(Parcel in) {
            return new CaptureConfiguration(in);
        }

        @Override
        public CaptureConfiguration[] newArray(int size) {
            return new CaptureConfiguration[size];
        }
    };
}
