/*
 * Shows a subject's study options as two semester tabs, each a SubjectOptionFragment in a
 * ViewPager. onCreate runs initToolbar, then initComponets, then the login check. The subject id
 * and name come from shortcut extras or from the normal "sub_id"/"sub_name" extras, and the pager
 * adapter passes them to each fragment it creates. A user who is not logged in gets a dialog that
 * closes the screen.
 */
package in.android.gyansaurabhstudent.studytube.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studytube.animation.ZoomOutPageTransformer;
import in.android.gyansaurabhstudent.studytube.fragments.SubjectOptionFragment;
import in.android.preference.LoginPreference;

public class StudyTubeOptionActivity extends AppCompatActivity {

    private ImageView ivBack, ivDownload;
    private TextView tvTitle;
    private String sub_id, sub_name;
    private LoginPreference loginPreference;

    private String TAG = "StudyTubeOptionActivity";
    TabLayout tabs;
    ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tube_option);
        // initToolbar must come first because initComponets uses viewPager and tabs, and
        // initComponets must come before the login check because it creates loginPreference.
        initToolbar();
        initComponets();
        setListeners();
        if (loginPreference.isLogin()) {
            if (getIntent().hasExtra("FromShortCut")) {
                String FromShortCut = getIntent().getStringExtra("FromShortCut");
                Log.e(TAG, "onCreate: " + FromShortCut);
                // A shortcut sets the subject only when its value is "Study Tube" (case ignored)
                // and both subject extras are present; otherwise sub_id and sub_name stay null.
                if (FromShortCut != null && FromShortCut.equalsIgnoreCase("Study Tube")) {
                    if (getIntent().hasExtra("FromSubject") && getIntent().hasExtra("FromSubjectId")) {
                        sub_id = getIntent().getStringExtra("FromSubjectId");
                        sub_name = getIntent().getStringExtra("FromSubject");
                        tvTitle.setText(getIntent().getStringExtra("FromSubject"));
                    }
                    viewPager.setCurrentItem(0);
                }
            } else {
                sub_id = getIntent().getStringExtra("sub_id");
                sub_name = getIntent().getStringExtra("sub_name");
                tvTitle.setText(sub_name);
            }
        } else {
            showLoginMustDialog(getString(R.string.you_must_have_to_login_in_to_app_for_see_studytube));
        }

    }

    private void showLoginMustDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        // Not cancellable, so OK is the only way out, and it finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok_caps,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void initComponets() {
        loginPreference = new LoginPreference(StudyTubeOptionActivity.this);

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // getItem reads sub_name and sub_id when the pager asks for a page, not when the adapter
        // is set, so it sees the values assigned later in onCreate only if the page is created
        // after that.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Log.e(TAG, "getItem: " + position + "1");
                // Pages are zero-based and semesters start at 1: page 0 shows semester 1 and page
                // 1 shows semester 2.
                return new SubjectOptionFragment(sub_name, sub_id, position + 1);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {

                return "Semester " + (position + 1);
            }
        });

        // Tab labels come from getPageTitle, giving "Semester 1" and "Semester 2".
        tabs.setupWithViewPager(viewPager);

    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("ConstantConditions")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivDownload = findViewById(R.id.ivDownload);
        tvTitle = findViewById(R.id.tvTitle);
        // sub_name is not yet assigned when this runs, so the title is null here and onCreate sets
        // it afterwards.
        tvTitle.setText(sub_name);
        viewPager = findViewById(R.id.view_pager);
        tabs = findViewById(R.id.tabs);
        ivDownload.setVisibility(View.GONE);
    }

}
