/*
 * Shows one essay whose title and text arrive as intent extras, inside a collapsing app bar, and
 * lets the user share it as plain text. onCreate calls initView first so the toolbar exists for
 * setSupportActionBar, then fills the views and adds an offset listener that switches between the
 * large title and the toolbar title as the bar collapses and expands.
 */
package in.android.gyansaurabhstudent.studytube.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import in.android.gyansaurabhstudent.R;

public class EssayActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txtContent, txtShare, tvTitle,tvToolbarTitle;
    private Toolbar toolbar;
    private ImageView header;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appbar;
    private String TAG = "ScrollingActivity";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay);
        initView();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // If "content" is missing both views are cleared, but the title is set again from the
        // "title" extra right after this block in either case.
        if (getIntent().hasExtra("content")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
            tvTitle.setVisibility(View.GONE);
            txtContent.setText(getIntent().getStringExtra("content"));
        } else {
            tvTitle.setText("");
            txtContent.setText("");
        }
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitle.setSelected(true);
        tvToolbarTitle.setText(getIntent().getStringExtra("title"));
        tvToolbarTitle.setVisibility(View.GONE);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when fully expanded and falls to minus the total scroll range
                // when fully collapsed; with a range of 300, an offset of -300 shows the toolbar
                // title, while -299 still shows the large title.
                if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                    //  Collapsed
                    tvTitle.setVisibility(View.GONE);
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                } else {
                    //Expanded
                    tvTitle.setVisibility(View.VISIBLE);
                    tvToolbarTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtShare) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the title, a blank line, the essay text, then a store link built
            // from this app's package name.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n " + tvTitle.getText().toString() + "\n\n " + txtContent.getText().toString()+ "\n\n Download App from this link :- https://play.google.com/store/apps/details?id="+getPackageName());
            sharingIntent.setType("text/plain");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share Essay"));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow turned on in onCreate; it acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        txtContent = findViewById(R.id.txtContent);
        txtShare = findViewById(R.id.txtShare);
        tvTitle = findViewById(R.id.tvTitle);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        txtShare.setOnClickListener(this);
        header = findViewById(R.id.header);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appbar = findViewById(R.id.appbar);
    }
}
