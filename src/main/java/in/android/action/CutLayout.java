/*
 * Frame layout that draws its children normally and then erases a triangle at the bottom, leaving
 * a slanted lower edge that rises 50 dp toward the right side.
 */
package in.android.action;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class CutLayout extends FrameLayout {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Xfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Path path = new Path();

    public CutLayout(Context context) {
        super(context);
    }

    public CutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CutLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing into an offscreen layer makes CLEAR erase only the children's pixels, so
        // whatever is behind the view shows through the cut; sc lets restoreToCount return to
        // exactly this level.
        int sc = canvas.saveLayer(0f, 0f, (float) getWidth(), (float) getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        paint.setXfermode(pdMode);
        // The path is reused on every draw and the view size can change, so it is rebuilt from
        // scratch each time.
        path.reset();
        // Triangle corners are bottom-left, bottom-right, and 50 dp above bottom-right. Example:
        // at 2x density in a 400 by 300 px view the points are (0,300), (400,300) and (400,200).
        path.moveTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(),getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        path.close();
        canvas.drawPath(path, paint);
        canvas.restoreToCount(sc);
        // Resetting the xfermode after restore leaves the Paint in its default mode between draws.
        paint.setXfermode(null);
    }
}
