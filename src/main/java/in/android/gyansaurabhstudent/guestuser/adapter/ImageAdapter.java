/*
 * Supplies a ViewPager with one full-bleed page per bundled background drawable, loading each with
 * Picasso into a new ImageView. The page object returned to the pager is that ImageView itself.
 */
package in.android.gyansaurabhstudent.guestuser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.android.gyansaurabhstudent.R;

import it.sephiroth.android.library.picasso.Picasso;

public class ImageAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The array fixes both the number of pages (four) and their order.
     */
    private int[] sliderImageId = new int[]{
            R.drawable.guest_bg,
            R.drawable.guest_bg2,
            R.drawable.guest_bg3,
            R.drawable.guest_bg4
    };

    public ImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key is the ImageView itself, so an identity check is enough.
        return view == ((ImageView) o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso loads the drawable resource asynchronously, and the view is added to the pager
        // at once.
        Picasso.with(mContext).load(sliderImageId[position]).into(image);
        ((ViewPager) container).addView(image, 0);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return sliderImageId.length;
    }
}
