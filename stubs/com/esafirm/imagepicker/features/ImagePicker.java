/* Stand-in for the image picker library (com.esafirm.imagepicker), which cannot be had here: it hands on to the system's image pick intent. */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the system's pick intent for an image and starts it for a result. Options the system
 * picker has no use for are kept as extras of the intent.
 */
public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;
    private Activity activity;
    private Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        intent.putExtra("returnMode", returnMode.name());
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        intent.putExtra("folderMode", folderMode);
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        intent.putExtra("folderTitle", title);
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        intent.putExtra("arrowColor", color);
        return this;
    }

    public ImagePicker single() {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        intent.putExtra("showCamera", showCamera);
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        intent.putExtra("imageDirectory", directory);
        return this;
    }

    /**
     * The library opens its own gallery screen, which acts on these options; this stub starts the
     * system pick action instead, so the extras put by the builder methods above do nothing here.
     */
    public void start() {
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null;
    }

    /** The picked image; a file Uri gives its path. */
    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            // A content Uri, the usual answer to ACTION_GET_CONTENT, gives a path that is not a
            // file on disk, unlike the library, whose Image paths are files.
            images.add(new Image(uri.getPath()));
        }
        return images;
    }

    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = getImages(data);
        return images.isEmpty() ? null : images.get(0);
    }
}
