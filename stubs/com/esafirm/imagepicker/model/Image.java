/* Stand-in for the image picker library (com.esafirm.imagepicker), which cannot be had here: it hands on to the system's image pick intent. */
package com.esafirm.imagepicker.model;

public class Image {
    /**
     * Keeps only the path; the library's Image also has an id and a name.
     */
    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
