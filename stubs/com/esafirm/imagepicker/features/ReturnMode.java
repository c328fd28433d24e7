/* Stand-in for the image picker library (com.esafirm.imagepicker), which cannot be had here: it hands on to the system's image pick intent. */
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    /**
     * Only ALL here; the library's ReturnMode also has NONE, GALLERY_ONLY and CAMERA_ONLY.
     */
    ALL
}
