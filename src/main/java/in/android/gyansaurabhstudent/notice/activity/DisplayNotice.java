/*
 * Builds a two-tab screen whose tab strip and swipeable pager stay in step. The layout is inflated
 * and the title set, two tabs are added, and a PageAdapter sized by the tab count is attached to
 * the pager. Two cross-listeners tie swiping and tab taps together, and the back icon calls
 * onBackPressed.
 */
package in.android.gyansaurabhstudent.notice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.notice.adapter.PageAdapter;

/**
 * Notice board: general notices and the student's personal notices in two tabs.
 */
public class DisplayNotice extends AppCompatActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private TabLayout tabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_notice);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.notice_board));
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        // The tabs must exist before the adapter is built, because its page count comes from
        // getTabCount(), which is 2 here.
        tabs.addTab(tabs.newTab().setText(getString(R.string.general_notice)));
        tabs.addTab(tabs.newTab().setText(getString(R.string.personal_notice)));
        viewPager.setAdapter(new PageAdapter(this, getSupportFragmentManager(), tabs.getTabCount()));
        // Swiping updates the selected tab, and the next line makes a tab tap move the pager;
        // without both, the two drift apart.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
