/*
 * Runs the guest home screen: a ViewPager of ImageAdapter pages that a Handler advances every 4
 * seconds, a greeting with the name kept in GuestUserPreference, and tiles that open the guest
 * screens. onResume schedules the slide runnable and onPause removes it, so the banner only moves
 * while the screen is in front. Every tile shares one click handler that picks the target activity
 * by view id.
 */
package in.android.gyansaurabhstudent.guestuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.UseFullLinkActivity;
import in.android.gyansaurabhstudent.guestuser.adapter.ImageAdapter;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;

/**
 * The guest's home: a sliding banner (ImageAdapter) over the public screens: wall, videos,
 * events, feedback, quotes and useful links.
 */
public class FrontActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity = this;
    private ViewPager viewPager;
    /**
     * Created while the activity is built on the main thread, so it runs slide on the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter().getCount();
            // Moves one page forward and wraps to the first after the last, e.g. with 3 pages 0,
            // 1, 2, 0; then it reposts itself, so the single post in onResume keeps the loop
            // going.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            handler.postDelayed(this, 4000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_front);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImageAdapter(activity));

        TextView tvGuestName = findViewById(R.id.tvGuestName);
        tvGuestName.setText(new GuestUserPreference(activity).getName());

        // Each tile gets this activity as listener; onClick maps the same ids to their screens.
        int[] tiles = {R.id.lnrGuestWall, R.id.lnrGuestVideo, R.id.lnrGuestEvent, R.id.lnrGuestFeedback,
                R.id.lnrGuestQuotes, R.id.lnrGuestLink};
        for (int id : tiles) {
            LinearLayout tile = findViewById(id);
            tile.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first slide comes 4 seconds after the screen returns to the front.
        handler.postDelayed(slide, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any pending slide, which ends the self-reposting loop until the next onResume.
        handler.removeCallbacks(slide);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        if (id == R.id.lnrGuestWall) {
            intent = new Intent(activity, Guest_wallpost.class);
        } else if (id == R.id.lnrGuestVideo) {
            intent = new Intent(activity, Guest_YoutubeActivity.class);
        } else if (id == R.id.lnrGuestEvent) {
            intent = new Intent(activity, GuestEvent.class);
            // Only the events tile adds an extra, a "type" of "g".
            intent.putExtra("type", "g");
        } else if (id == R.id.lnrGuestFeedback) {
            intent = new Intent(activity, GuestFeedback.class);
        } else if (id == R.id.lnrGuestQuotes) {
            intent = new Intent(activity, GuestQuotesActivity.class);
        } else if (id == R.id.lnrGuestLink) {
            intent = new Intent(activity, UseFullLinkActivity.class);
        }
        startActivity(intent);
    }
}
