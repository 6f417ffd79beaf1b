// Stand-in for Android-Image-Cropper's CropImageActivity (library not served): crops the centre of the image to the asked aspect ratio.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Offers no crop window to move: the centre crop is fixed, unlike the library's interactive
 * cropper.
 */
public class CropImageActivity extends Activity {
    private static final int MAX_SIDE = 2048;
    private Bitmap cropped;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            Bitmap source = decode((Uri) in.getParcelableExtra(CropImage.EXTRA_SOURCE));
            cropped = cropCentre(source, in.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null);
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CropImageView preview = new CropImageView(this);
        preview.setImageBitmap(cropped);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finishWith(RESULT_CANCELED, null));
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> save());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) throw new IOException("no image");
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream s = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(s, null, o);
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
        Bitmap b;
        try (InputStream s = getContentResolver().openInputStream(uri)) {
            b = BitmapFactory.decodeStream(s, null, o);
        }
        if (b == null) throw new IOException("cannot decode " + uri);
        return b;
    }

    private static Bitmap cropCentre(Bitmap b, int ax, int ay) {
        int w = b.getWidth(), h = b.getHeight();
        // With no aspect ratio the whole image is returned uncropped, where the library would let
        // the user choose a region.
        if (ax <= 0 || ay <= 0) return b;
        int cw = w, ch = h;
        if ((long) w * ay > (long) h * ax) cw = (int) ((long) h * ax / ay);
        else ch = (int) ((long) w * ay / ax);
        cw = Math.max(1, cw);
        ch = Math.max(1, ch);
        return Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    private void save() {
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) throw new IOException("cannot write " + out);
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null);
            return;
        }
        finishWith(RESULT_OK, Uri.fromFile(out));
    }

    private void finishWith(int resultCode, Uri uri) {
        Intent data = new Intent();
        if (resultCode != RESULT_CANCELED) data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(uri));
        setResult(resultCode, data);
        finish();
    }
}
