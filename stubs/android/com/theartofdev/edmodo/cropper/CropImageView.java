// Stands in for com.theartofdev.edmodo:android-image-cropper (not served here): only the Guidelines option.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
