/*
 * Starts Android image-picking and camera activities from a Fragment, and the result comes back to
 * that fragment under the given request code. clickCameraAccept picks the camera route. One exact
 * brand and model pair gets a plain capture intent. All others get a capture intent that writes
 * into a file whose path is kept in the static imagePath, so the result handler can read the image
 * from there.
 */
package com.ralnorel;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.utils.Debug;
import com.utils.SaveImage;

import java.io.File;

public class FragmentGalleryCamera {

    static String TAG = "OpenGalleryCamera";

    /**
     * Null until openFileCamera runs, and overwritten on each such launch, so only the latest
     * capture path is kept.
     */
    public static String imagePath;

    public static void pickFromGallery(Fragment fragment, int requestCode) {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void clickCamera(Fragment fragment, int requestCode) {

        // No EXTRA_OUTPUT is set, so the camera returns its image through the result Intent and no
        // file path is recorded.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static void openFileCamera(Fragment fragment, int requestCode) {
        Debug.showLogWithCustomTag(TAG, "in open camera->");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each call builds its path from the same fixed "temp" arguments, passed to
        // SaveImage.getFilePath.
        imagePath = SaveImage.getFilePath(fragment.getActivity(), "temp", "jpg", "temp");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void clickCameraAccept(Fragment fragment, String brand, String model, int requestCode) {

        // The match is exact and case-sensitive on both strings.
        if (brand.equals("LGE") && model.equals("LG-P970")) {

            clickCamera(fragment, requestCode);
        } else {

            openFileCamera(fragment, requestCode);
        }
    }
}
