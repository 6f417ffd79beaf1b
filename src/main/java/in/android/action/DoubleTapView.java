package in.android.action;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that calls onDoubleClick when a second click follows the first within
 * DOUBLE_CLICK_TIME_DELTA ms. A single click does nothing.
 */
public abstract class DoubleTapView implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME_DELTA = 300;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && clickTime - lastClickTime <= DOUBLE_CLICK_TIME_DELTA) {
            // Reset, so a third quick click starts a new pair instead of firing again.
            lastClickTime = 0;
            onDoubleClick();
        } else {
            lastClickTime = clickTime;
        }
    }

    public abstract void onDoubleClick();
}
