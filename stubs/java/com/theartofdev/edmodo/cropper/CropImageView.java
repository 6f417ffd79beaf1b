// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView (library not served): shows the image being cropped.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Guidelines { ON }

    public CropImageView(Context context) {
        super(context);
    }
}
