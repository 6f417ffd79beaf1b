/*
 * Zooms a drawable using two matrices: baseMatrix fits and centres the drawable in the padded
 * view, and zoomMatrix holds the user's pinch, double-tap and drag changes. applyMatrix composes
 * the two into drawMatrix, pulls the result back into bounds, and sets it as the image matrix.
 * Touches reach the scale and gesture detectors through onTouchEvent; the detectors call zoomBy or
 * post a translation, and both paths then go through applyMatrix. A new drawable or a new view
 * size resets the zoom to 1 and refits the base.
 */
package in.android.gyansaurabhstudent.PdfViewer.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with a pinch or a double tap and pans while zoomed.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;
    /**
     * This is a target scale relative to the fitted size, not a multiplication factor.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * drawMatrix and rect are reused scratch objects, rebuilt on every applyMatrix and
     * keepInBounds call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();

    /**
     * Tracks the zoom relative to the fitted base and is kept between MIN_SCALE and MAX_SCALE by
     * zoomBy; the scale is never read back from the matrix.
     */
    private float currentScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouchEvent report the DOWN as handled, so the view
                // keeps receiving the rest of the gesture for scroll and double-tap detection.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom. At scale 1 the factor is 2.5/1 = 2.5; at scale 3.2 the factor
                // is 1/3.2, which brings the scale back to 1.
                if (currentScale > MIN_SCALE) {
                    zoomBy(MIN_SCALE / currentScale, e.getX(), e.getY());
                } else {
                    zoomBy(DOUBLE_TAP_SCALE / currentScale, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only while zoomed in and not during a pinch; returning false lets
                // the touch fall through.
                if (currentScale <= MIN_SCALE || scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to move the image along with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event first, so isInProgress is current when onScroll
        // checks it.
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture call is placed before the || so it runs even when the scale detector already
        // handled the event.
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (currentScale > MIN_SCALE) {
            // While zoomed, keep a scrolling parent from taking the pan.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // super receives the event only when neither detector handled it.
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always MATRIX: the zoom is drawn through the image matrix.
        super.setScaleType(ScaleType.MATRIX);
    }

    private void resetZoom() {
        if (zoomMatrix == null) {
            // Called from the super constructor before the fields exist.
            return;
        }
        currentScale = 1f;
        zoomMatrix.reset();
        fitBase();
        applyMatrix();
    }

    // Scales the drawable to fit inside the view and centres it.
    private void fitBase() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        // Padding is excluded. Before layout the size is zero or less, and the base matrix is left
        // as identity.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit. For example, a 1000x800 view and a 500x500
        // drawable give ratios 2 and 1.6, so the scale is 1.6, the image is 800x800, and the
        // offsets are x = 100, y = 0.
        float scale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is clamped so the product lands exactly on a bound. For example, at scale 4 a
        // pinch factor of 1.5 would reach 6, so the factor becomes 1.25 and the scale becomes 5.
        float target = currentScale * factor;
        if (target < MIN_SCALE) {
            factor = MIN_SCALE / currentScale;
        } else if (target > MAX_SCALE) {
            factor = MAX_SCALE / currentScale;
        }
        currentScale *= factor;
        // Scaling about the focus point keeps the content under the fingers or the tap in place.
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // The base is applied first and the zoom second, so zoom and pan operate in view
        // coordinates.
        drawMatrix.postConcat(zoomMatrix);
        keepInBounds();
        setImageMatrix(drawMatrix);
    }

    // Centres the image on an axis where it is smaller than the view, else closes any gap at an edge.
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The drawable's bounds are mapped through the composed matrix to get where the image
        // actually lands in the view.
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            // For example, with a view width of 1000 and an image width of 800 at left 50, dx is
            // 100 - 50 = 50, which moves the image's left edge to 100.
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (dx != 0 || dy != 0) {
            drawMatrix.postTranslate(dx, dy);
            // The same shift is applied to zoomMatrix so the next composition starts from the
            // corrected position and later drags cannot build up a gap.
            zoomMatrix.postTranslate(dx, dy);
        }
    }
}
