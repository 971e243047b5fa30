package com.lanvitia.peopledesk.cropper;

/**
 * Options of the crop screen as the pickers' callers name them.
 */
public class CropImageView {

    private CropImageView() {
    }

    /**
     * Whether the crop window shows its guidelines.
     */
    public enum Guidelines {
        ON
    }
}
