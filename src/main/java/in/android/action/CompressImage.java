/*
 * Shrinks and straightens a photo on disk in one pass. compressImage reads only the image bounds,
 * then picks a power-of-two decode step with calculateInSampleSize. It finishes the size with an
 * exact rescale, rotates by the angle readRotation takes from EXIF, and writes the result under a
 * fresh name from newOutputFile. Each handled failure returns the input path in place of a new
 * one, so the caller gets a path to a file that exists either way.
 */
package in.android.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a picked image down to fit MAX_WIDTH x MAX_HEIGHT (never up), turns it upright from its
 * EXIF orientation and saves it as a JPEG in the app's own pictures folder.
 */
public class CompressImage {

    private static final float MAX_WIDTH = 1280.0f;
    private static final float MAX_HEIGHT = 1280.0f;
    private static final int QUALITY = 80;
    private String TAG = "CompressImage";
    private Context context;

    public CompressImage(Context context) {
        this.context = context;
    }

    /**
     * Returns the path of the new JPEG file. If the image cannot be read or written, the given
     * path is returned unchanged.
     */
    public String compressImage(String imagePath) {
        // The first decode only fills outWidth and outHeight and allocates no pixels, so the size
        // can be planned before any memory goes to the full image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        // A file the decoder cannot parse leaves the sizes non-positive, and nothing further is
        // attempted.
        if (actualWidth <= 0 || actualHeight <= 0) {
            Log.e(TAG, "not an image: " + imagePath);
            return imagePath;
        }

        // The scale is the tighter of the two axis limits, capped at 1 so smaller images keep
        // their size. For 4000x3000, min(0.32, 0.4267) = 0.32 gives a target of 1280x960; for
        // 800x600 the ratio is 1 and the size stays 800x600.
        float ratio = Math.min(1f, Math.min(MAX_WIDTH / actualWidth, MAX_HEIGHT / actualHeight));
        // Rounding can reach 0 on a very thin image, so each side is held at 1 or more. For
        // 10000x2 the 2 scales to 0.256, which rounds to 0 and becomes 1.
        int targetWidth = Math.max(1, Math.round(actualWidth * ratio));
        int targetHeight = Math.max(1, Math.round(actualHeight * ratio));

        // For 4000x3000 to 1280x960 the step is 2, so the decoder returns about 2000x1500 instead
        // of the full image. The same options object is reused with bounds-only turned off.
        options.inSampleSize = calculateInSampleSize(actualWidth, actualHeight, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "out of memory decoding " + imagePath);
            return imagePath;
        }
        if (decoded == null) {
            return imagePath;
        }

        Bitmap scaled = decoded;
        // The sample step only reaches powers of two, so an exact rescale finishes the size. It is
        // skipped when the decode already matches, as for images under the limit.
        if (decoded.getWidth() != targetWidth || decoded.getHeight() != targetHeight) {
            scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
        }

        // Rotation runs after scaling, so a 90 or 270 degree turn swaps the sides: 1280x960
        // becomes 960x1280, which is still within the square limit.
        int degrees = readRotation(imagePath);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
        }

        File outFile = newOutputFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            // compress returns false when the bitmap cannot be encoded, and the input path is
            // returned then too.
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return imagePath;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return imagePath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return outFile.getAbsolutePath();
    }

    // Largest power of two that still leaves the decoded image at least as big as the target.
    private int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Each doubling is kept only while both halved sides stay at or above the target, so the
        // later rescale never has to enlarge. For 4000x3000 to 1280x960 it stops at 2, because
        // 4000/4 = 1000 is below 1280.
        int inSampleSize = 1;
        while ((width / (inSampleSize * 2)) >= reqWidth && (height / (inSampleSize * 2)) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private int readRotation(String imagePath) {
        try {
            // Any orientation other than the three pure rotations, mirrored ones included, gives
            // 0, as does a file whose EXIF cannot be read.
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            Log.e(TAG, "no exif: " + e.getMessage());
        }
        return 0;
    }

    private File newOutputFile() {
        // getExternalFilesDir returns null when shared storage is not available; a Pictures folder
        // inside the app's internal files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names come from the current time in ms. A clash gets a counter suffix: IMG_<ms>.jpg,
        // then IMG_<ms>_1.jpg, then IMG_<ms>_2.jpg, until one is free.
        String base = "IMG_" + System.currentTimeMillis();
        File file = new File(dir, base + ".jpg");
        int i = 1;
        while (file.exists()) {
            file = new File(dir, base + "_" + i + ".jpg");
            i++;
        }
        return file;
    }
}
