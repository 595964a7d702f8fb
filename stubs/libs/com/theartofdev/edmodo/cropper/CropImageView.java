/* STAND-IN for com.theartofdev.edmodo:android-image-cropper (not served): only the shape the app names. */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape { RECTANGLE, OVAL }
}
