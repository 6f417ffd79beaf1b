/*
 * Feeds the host activity's touch events, passed in through onTouchEvent, to a GestureDetector
 * that calls back into this same object. Flings come back to the listener as onSwipe with one of
 * the four SWIPE_ codes, and double taps come back as onDoubleTap. swipeDirection picks the axis
 * with the larger movement and returns 0 when either the distance or the speed along that axis is
 * under 100.
 */
package in.android.gyansaurabhstudent.mydiary.action;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns an activity's touch events into swipe directions and double taps for its listener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    // Finger moved from right to left.
    public static final int SWIPE_LEFT = 3;
    // Finger moved from left to right.
    public static final int SWIPE_RIGHT = 4;

    /**
     * Distance is in pixels and speed in pixels per second, as GestureDetector reports them.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private GestureDetector detector;
    private SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
        this.detector = new GestureDetector(context, this);
        this.listener = sgl;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // If either event is missing, no direction can be worked out, so the fling is not
        // consumed.
        if (e1 == null || e2 == null) {
            return false;
        }
        int direction = swipeDirection(e2.getX() - e1.getX(), e2.getY() - e1.getY(), velocityX, velocityY);
        if (direction == 0) {
            return false;
        }
        listener.onSwipe(direction);
        return true;
    }

    /**
     * Example: dx -150, dy 40, velocityX -300 gives a horizontal fling whose values both reach
     * 100, so the result is SWIPE_LEFT. With dx 80 the same fling returns 0. When abs(dx) equals
     * abs(dy), the horizontal branch is taken.
     */
    public static int swipeDirection(float dx, float dy, float velocityX, float velocityY) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) {
                return 0;
            }
            return dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
        } else {
            if (Math.abs(dy) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY) {
                return 0;
            }
            return dy < 0 ? SWIPE_UP : SWIPE_DOWN;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
