/*
 * Sets up a tabbed screen for one event: the three intent extras are read as strings and passed
 * unchanged to FragmentHomeTabAdapter, which supplies the pages, and setupWithViewPager makes the
 * TabLayout take its tabs from that pager.
 */
package in.android.gyansaurabhstudent.guestuser;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.adapter.FragmentHomeTabAdapter;

/**
 * People interested in one public event ("event_id"), guests and students on two tabs labelled
 * with the "guestcount" and "studentcount" extras.
 */
public class EventInterstedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_intersted);

        ImageView ivBack = findViewById(R.id.ivBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.interested_people);
        // The back arrow acts like the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing extra arrives as null and is passed to the adapter as it is.
        String eventId = getIntent().getStringExtra("event_id");
        String guestCount = getIntent().getStringExtra("guestcount");
        String studentCount = getIntent().getStringExtra("studentcount");

        TabLayout tabs = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentHomeTabAdapter(getSupportFragmentManager(), eventId, guestCount, studentCount));
        tabs.setupWithViewPager(viewPager);
    }
}
