package com.lanvitia.peopledesk.supportclass.videorecoder.configuration;

/**
 * The video sizes and quality levels a capture can be asked for.
 */
public class PredefinedCaptureConfigurations {

    private PredefinedCaptureConfigurations() {
    }

    public enum CaptureResolution {
        RES_1080P,
        RES_720P,
        RES_480P,
        RES_360P
    }

    public enum CaptureQuality {
        HIGH,
        MEDIUM,
        LOW
    }
}
