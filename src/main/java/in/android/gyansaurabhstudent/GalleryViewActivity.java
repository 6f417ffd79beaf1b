/*
 * Reads a list of image URLs and a start index from the launching intent and shows each URL as a
 * full-screen page in a ViewPager. A "n/total" counter is kept in step with the selected page.
 * initVariables must run before initComponents, because both the adapter and the counter read
 * imageList and currentPos.
 */
package in.android.gyansaurabhstudent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * Swipes through the image URLs of the "list" extra, starting at the index given as a string in
 * "pos".
 */
public class GalleryViewActivity extends AppCompatActivity {

    private ArrayList<String> imageList;
    /**
     * Defaults to 0; replaced by the parsed "pos" extra.
     */
    private int currentPos = 0;
    private ViewPager viewPager;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        initVariables();
        initComponents();
    }

    private void initVariables() {
        imageList = getIntent().getStringArrayListExtra("list");
        try {
            // A missing extra or a non-numeric string makes parseInt throw, and the catch then
            // falls back to the first image.
            currentPos = Integer.parseInt(getIntent().getStringExtra("pos"));
        } catch (Exception e) {
            currentPos = 0;
        }
    }

    private void initComponents() {
        viewPager = findViewById(R.id.viewPager);
        tvCount = findViewById(R.id.tvCount);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCount(position);
            }
        });
        // The counter is then taken from getCurrentItem rather than currentPos, so it shows the
        // page the pager actually selected. It is set directly because the listener is not relied
        // on for the initial item.
        viewPager.setCurrentItem(currentPos);
        setCount(viewPager.getCurrentItem());
    }

    private void setCount(int position) {
        // For example, position 0 in a list of five URLs shows "1/5".
        tvCount.setText((position + 1) + "/" + imageList.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object returned by instantiateItem is the page's ImageView itself, so
            // identity comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new ImageView is built for each page the pager asks for; destroyItem removes it
            // again when the pager drops that page.
            ImageView imageView = new ImageView(GalleryViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.with(GalleryViewActivity.this)
                    .load(imageList.get(position))
                    .placeholder(R.drawable.ic_common)
                    .error(R.drawable.ic_common)
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
