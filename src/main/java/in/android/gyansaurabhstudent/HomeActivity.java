/*
 * Runs the student home screen: a six-page ViewPager with tabs, a footer of shortcuts to other
 * screens, and overlay panels that list video categories, collect or edit feedback, and show who
 * liked a post or its comment thread. Fragments call the public methods (filterData,
 * filterDataCommnet, displayVideoComment, editFeedback and the rest). These store the post or
 * video id and list position in fields, then start an AsyncTask that makes a SOAP call, parses the
 * JSON reply with Gson into shared lists, and opens the matching panel on the UI thread. The
 * static flag Webservice.open_dialog is set to 1 when a panel opens and reset to 0 by
 * closeCatDialog. handleBackEvent reads that flag together with the current page to decide whether
 * Back closes a panel, returns to page 0 or asks to exit. onCreate must run the init methods
 * before any listener fires, and onResume starts both version checks when online.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.CommentUserAdapter;
import in.android.adapter.EmployeeSuggAdapter;
import in.android.adapter.HomeTabAdapter;
import in.android.adapter.IMethodCaller;
import in.android.adapter.PostUserAdapter;
import in.android.adapter.VideoCommentAdapter;
import in.android.adapter.YourtubeCategoryAdapter;
import in.android.bean.CommentBean;
import in.android.bean.EmployeeBean;
import in.android.bean.EventUser;
import in.android.bean.FeedBackBean;
import in.android.bean.UserBean;
import in.android.bean.YourTubeBean;
import in.android.database.DataHelper;
import in.android.fragment.FeedBackFragment;
import in.android.fragment.SchoolWallFragment;
import in.android.fragment.StudentInfoFragment;
import in.android.fragment.StudentWallFragment;
import in.android.fragment.YourTubeFragment;
import in.android.gyansaurabhstudent.livetv.LiveTvActivity;
import in.android.gyansaurabhstudent.mydiary.HomeDiaryActivity;
import in.android.gyansaurabhstudent.newspaper.DisplayNewsActivity;
import in.android.gyansaurabhstudent.studentPost.adapter.CommentStudentAdapter;
import in.android.gyansaurabhstudent.studentPost.adapter.PostStudentAdapter;
import in.android.gyansaurabhstudent.studytube.fragments.StudyTubeFragment;
import in.android.preference.LoginPreference;
import in.android.preference.NotiPreference;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Home screen with six tabbed pages. It hosts the category, feedback, like and comment panels
 * that the fragments open through its public methods. setCategory is the IMethodCaller callback
 * for a category pick.
 */
public class HomeActivity extends AppCompatActivity implements IMethodCaller {

    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Holds this activity as a plain Activity so anonymous listeners and the inner AsyncTasks can
     * pass it as the Context for toasts, dialogs, adapters and Glide without writing
     * HomeActivity.this.
     */
    private Activity activity = this;

    private TabLayout tabs;
    private ViewPager viewPager;
    private HomeTabAdapter tabAdapter;

    private FloatingActionButton fbCategory;

    private ImageView img_notification;
    private LinearLayout lnrCategory, lnrAddFeedback, lnrNews, lnrDiary, lnrTv, lnrSetting, lnrFooter, lnrResult, lnrTeacher;
    private ImageView ivUserProfile, ivArrow;
    private ImageView img_birthday;
    private EmployeeSuggAdapter employeeSuggAdapter;
    private ImageView ivFPopupBack, ivLoader, ivSend;
    private ImageView ivPopupBack;
    private TextView tvPopupTitle, tvFPopupTitle, tvAddFeedback;
    private TextView tvNoti;

    private LinearLayoutManager linearLayoutManager1, linearLayoutManager2;

    private AutoCompleteTextView actTeacher;
    private EditText etFeedback, etComment;
    private RecyclerView rvPopupData, rvPostLike, rvPostComment;
    private YourtubeCategoryAdapter yourtubeCategoryAdapter;
    private PostUserAdapter postUserAdapter;
    private CommentUserAdapter commentUserAdapter;
    private VideoCommentAdapter videoCommentAdapter;
    private CommentStudentAdapter commentStudentAdapter;
    private PostStudentAdapter postStudentAdapter;
    private ArrayList<EmployeeBean> employeeList;
    private List<YourTubeBean> ytCategoryList;
    private List<EventUser> EventUserList;
    private List<CommentBean> sdpComment;

    private LinearLayout cvLike, cvComment;
    private ImageView ivCloseLike, ivCloseComment;


    private DataHelper dataHelper;
    private ConnectionDetector detector;
    private NotiPreference notiPreference;
    private LoginPreference loginPreference;

    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Comment targets shared between the request methods and the send button. cid, poss and
     * post_id are set by filterDataCommnet for School Wall. s_cid and s_poss are set by
     * studentfilterDataCommnet for Student Wall. video_id is set by displayVideoComment for
     * YourTube. ivSend reads them later, so they always refer to the panel opened most recently.
     */
    private String cid, type, video_id, s_cid, s_poss, stu_post_id;
    /**
     * Status is passed unchanged to every YourtubeCategoryAdapter built in setYourtubeCategory.
     */
    private String post_id, poss, Status = "u";
    private int post_pos, video_pos;
    int stu_post_pos;
    /**
     * cco is 1 only while a School Wall comment just sent is being reloaded. updateData3 reads it
     * to skip the grow animation because the panel is already open, then resets it to 0.
     * closeCatDialog also resets it to 0.
     */
    private int vco = 1, cco = 0;

    private Animation slideLeft, slideRight;
    /**
     * emp_id is filled by a teacher pick in the drop-down or by editFeedback, sent by
     * updateFeedback, and cleared to "" when the feedback popup finishes closing. feedback_id
     * comes from editFeedback and identifies the record that updateFeedback changes.
     */
    private String emp_id = "", feedback_id = "";
    /**
     * currentVersion is the installed versionName read in onCreate. GetVersionCode compares it as
     * plain text with the version scraped from the store page. It stays null if the package lookup
     * fails.
     */
    private String currentVersion;
    /**
     * Holds the layout's original text of the submit button. editFeedback replaces that text with
     * the update caption, and setFeedback restores it whenever the popup opens in add mode.
     */
    private CharSequence addFeedbackCaption;

    /**
     * Registers the notification receiver again on every resume, pairing with the unregister in
     * onStop. The app-version checks run only when ConnectionDetector reports a connection;
     * offline, a toast is shown and no check is made until the next resume.
     */
    @Override
    protected void onResume() {
        registerReceiver();
        if (detector.isConnectingToInternet()) {
            new checkVersion().execute();
            new GetVersionCode().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    /**
     * Any receiver still registered is removed first, so at most one receiver from this activity
     * listens for the refresh action at a time. The receiver copies the stored notification count
     * into the badge and shows it.
     */
    public void registerReceiver() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        intentFilter = new IntentFilter("in.android.gyansaurabhstudent.REFRESH_SELECT1");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("in.android.gyansaurabhstudent.REFRESH_SELECT1")) {
                    // getBooleanExtra defaults to true, so a broadcast that carries no "flag"
                    // extra still refreshes the badge; only an explicit false leaves it alone.
                    if (intent.getBooleanExtra("flag", true)) {
                        tvNoti.setText(notiPreference.getNotification());
                        tvNoti.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Setting the field to null after unregistering tells the next registerReceiver call that
     * nothing is registered, so it does not unregister the same receiver twice.
     */
    @Override
    protected void onStop() {
        unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initComponents();
        initVariables();
        setListener();

        initPopupComponents();
        setPopupListener();

        //Like and comments
        initLikeComment();
        setLikeComment();

        initFeedback();
        setFeedback();
        try {
            // versionName of the installed package, kept for GetVersionCode. On
            // NameNotFoundException only the stack trace is printed and currentVersion stays null.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely by handleBackEvent and super.onBackPressed is never called, so
        // Back never finishes this activity directly. The only exit is the OK button of
        // openExitDialog.
        handleBackEvent();
    }

    /**
     * Handle backpress according to category, teacher, like and comment
     */
    public void handleBackEvent() {
        // The category list is closed first, and this check does not stop the branches below.
        // setYourtubeCategory also set open_dialog to 1. So on page 1 the same Back press goes on
        // to closeCatDialog and resets the flag: one press hides the list and clears the flag.
        // After that, the feedback popup is closed if it is open; otherwise the current page
        // decides what happens.
        if (lnrCategory.getVisibility() == View.VISIBLE) {
            closePopup();
        }
        if (lnrAddFeedback.getVisibility() == View.VISIBLE) {
            closeFeedbackPopup();
        } else if (viewPager.getCurrentItem() == 0) {
            if (Webservice.open_dialog == 1) {
                closeCatDialog();
            } else {
                // The cast relies on page 0 being SchoolWallFragment. The exit dialog opens only
                // when the fragment's getCurrentItem returns true; otherwise Back does nothing
                // here.
                if (((SchoolWallFragment) tabAdapter.getItem(0)).getCurrentItem()) {
                    openExitDialog();
                }
            }
        } else if (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 5) {
            if (Webservice.open_dialog == 1) {
                closeCatDialog();
            } else {
                // With no panel open, page 1 always asks to exit. Page 5 asks only when
                // StudentWallFragment's getCurrentItem returns true.
                if (viewPager.getCurrentItem() == 1 || ((StudentWallFragment) tabAdapter.getItem(5)).getCurrentItem()) {
                    openExitDialog();
                }
            }
        } else {
            // Reached on pages 2, 3 and 4. With a panel open it is closed, and any page that is
            // not 1 is then sent back to page 0. Without a panel, Back simply returns to School
            // Wall. Example: on page 4 with no panel, one press shows page 0.
            if (Webservice.open_dialog == 1) {
                if (viewPager.getCurrentItem() == 1) {
                    if (cvComment.getVisibility() == View.VISIBLE) {
                        closeCatDialog();
                    } else if (cvLike.getVisibility() == View.VISIBLE) {
                        closeCatDialog();
                    }
                } else if (viewPager.getCurrentItem() == 2) {
                    if (cvComment.getVisibility() == View.VISIBLE) {
                        closeCatDialog();
                    } else if (cvLike.getVisibility() == View.VISIBLE) {
                        closeCatDialog();
                    } else {
                        closeCatDialog();
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    closeCatDialog();
                    viewPager.setCurrentItem(0);
                }
            } else {
                if (viewPager.getCurrentItem() == 4) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    private void openExitDialog() {
        // Builds the exit confirmation from the custom_exit layout. Cancel only dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_exit, null);
        builder.setView(view);

        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvOk = view.findViewById(R.id.tvOk);

        final AlertDialog dialog = builder.create();
        dialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity, so the whole app stack goes away rather than just this
                // screen.
                ActivityCompat.finishAffinity(activity);
            }
        });
    }

    /**
     * setupWithViewPager runs before addTabs, so the TabLayout creates its tabs when the adapter
     * is set inside addTabs. addTabs can then replace their views through getTabAt.
     */
    private void initComponents() {

        img_birthday = findViewById(R.id.img_birthday);
        tvNoti = findViewById(R.id.tvNoti);
        lnrCategory = findViewById(R.id.lnrCategory);
        lnrAddFeedback = findViewById(R.id.lnrAddFeedback);
        lnrTv = findViewById(R.id.lnrTv);
        lnrDiary = findViewById(R.id.lnrDiary);
        lnrNews = findViewById(R.id.lnrNews);
        lnrResult = findViewById(R.id.lnrResult);
        lnrSetting = findViewById(R.id.lnrSetting);
        ivLoader = findViewById(R.id.ivLoader);
        img_notification = findViewById(R.id.img_notification);
        fbCategory = findViewById(R.id.fbCategory);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        tabs.setupWithViewPager(viewPager);

        addTabs();
        lnrFooter = findViewById(R.id.lnrFooter);
    }

    private void initVariables() {
        // Creates the helpers used by the later click handlers and tasks, the two shared result
        // lists (EventUserList for likes, sdpComment for comments), and the slide animations.
        detector = new ConnectionDetector(activity);
        EventUserList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        notiPreference = new NotiPreference(activity);
        dataHelper = new DataHelper(activity);


        slideRight = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_right);
        slideLeft = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_left);

        // The stored date of birth is expected in this ISO-like form, for example
        // "2010-03-15T00:00:00". spb reduces a date to day and month, so that example becomes
        // "15-03" for comparison with today's "dd-MM".
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        SimpleDateFormat spb = new SimpleDateFormat("dd-MM");

        Date date = null;

        Log.d(TAG, "BDATE===" + loginPreference.getDOB());

        // The preference holds the literal text "null" when no date of birth is stored; that case
        // skips parsing entirely.
        if (!loginPreference.getDOB().equals("null")) {
            Log.d(TAG, "BDATE===" + loginPreference.getDOB());

            try {
                // If parsing fails, date stays null. spb.format(null) then throws inside the
                // second try, and that exception is caught there and printed.
                date = spf.parse(loginPreference.getDOB());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                String idate = spb.format(date);


                Log.d(TAG, "strBirthDateFormatted===" + idate);

                Calendar myCal = Calendar.getInstance();
                Date myDate = myCal.getTime();
                SimpleDateFormat calndr = new SimpleDateFormat("dd-MM");
                String cdate = calndr.format(myDate);
                Log.d(TAG, "strTodayDate===" + cdate);

                // Only day and month are compared, so the year of birth does not matter: "15-03"
                // matches every 15 March.
                if (idate.equals(cdate)) {
                    img_birthday.setVisibility(View.GONE);
                } else {
                    img_birthday.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            img_birthday.setVisibility(View.GONE);
        }


    }

    @SuppressLint("SetTextI18n")
    private void addTabs() {

        // The adapter works through the support FragmentManager. The pages it holds are also
        // reached directly through tabAdapter.getItem(n) casts elsewhere in this class.
        tabAdapter = new HomeTabAdapter(getSupportFragmentManager());

        // The order of addFrag defines the page indices used throughout: 0 SchoolWallFragment, 1
        // YourTubeFragment, 2 StudyTubeFragment, 3 FeedBackFragment, 4 StudentInfoFragment, 5 StudentWallFragment.
        // getItem casts, setCategoryButton cases and getCurrentItem checks all rely on it.
        tabAdapter.addFrag(new SchoolWallFragment(), "School\nWall");
        tabAdapter.addFrag(new YourTubeFragment(), "Your\nTube");
        tabAdapter.addFrag(new StudyTubeFragment(), "Study\nTube");
        tabAdapter.addFrag(new FeedBackFragment(), "Feedback");
        tabAdapter.addFrag(new StudentInfoFragment(), "Info");
        tabAdapter.addFrag(new StudentWallFragment(), "Student\nWall");

        viewPager.setAdapter(tabAdapter);

        // Each tab gets its own view inflated from content_tablayout, with an icon background and
        // a string resource. Inflating with a null parent gives a detached view that setCustomView
        // then attaches.
        View tab = getLayoutInflater().inflate(R.layout.content_tablayout, null);
        tab.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_student_wall);
        TextView tabText = tab.findViewById(R.id.text);
        tabText.setText(R.string.school_nwall);

        View tab1 = getLayoutInflater().inflate(R.layout.content_tablayout, null);
        tab1.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_yourtube);
        TextView tabText1 = tab1.findViewById(R.id.text);
        tabText1.setText(getString(R.string.your_ntube));

        View tab21 = getLayoutInflater().inflate(R.layout.content_tablayout, null);
        tab21.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_studytube);
        TextView tabText21 = tab21.findViewById(R.id.text);
        tabText21.setText(getString(R.string.study_ntube));

        View tab2 = getLayoutInflater().inflate(R.layout.content_tablayout, null);
        tab2.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_feedback);
        TextView tabText2 = tab2.findViewById(R.id.text);
        tabText2.setText(getString(R.string.feedback));

        View tab3 = getLayoutInflater().inflate(R.layout.content_tablayout, null);
        tab3.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_student);
        TextView tabText3 = tab3.findViewById(R.id.text);
        tabText3.setText(getString(R.string.info));

        View tab4 = getLayoutInflater().inflate(R.layout.content_tablayout, null);
        tab4.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_student_post);
        TextView tabText4 = tab4.findViewById(R.id.text);
        tabText4.setText(getString(R.string.student_nwall));

        // getTabAt(0..5) assumes exactly six pages were added above; a missing page makes
        // getTabAt return null here.
        tabs.getTabAt(0).setCustomView(tab);
        tabs.getTabAt(1).setCustomView(tab1);
        tabs.getTabAt(2).setCustomView(tab21);
        tabs.getTabAt(3).setCustomView(tab2);
        tabs.getTabAt(4).setCustomView(tab3);
        tabs.getTabAt(5).setCustomView(tab4);


    }

    private void setListener() {
        // Opens the birthday card screen from the cake icon.
        img_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BirthDayCardActivity.class);
                startActivity(intent);
            }
        });

        // The badge stores its count as text. "0" means nothing new and hides it; any other value
        // is shown as it is, for example "3".
        if (notiPreference.getNotification().equals("0")) {
            tvNoti.setVisibility(View.GONE);
        } else {
            tvNoti.setVisibility(View.VISIBLE);
            tvNoti.setText(notiPreference.getNotification());
        }

        // The empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the pager content beneath.
        lnrCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Every tab change runs setCategoryButton, which decides whether the floating
                // button is shown and which icon it carries.
                setCategoryButton(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        fbCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: " + viewPager.getCurrentItem());

                // The floating button is visible only on pages 1 and 3 (see setCategoryButton). On
                // page 1 it opens the category list; anywhere else it opens Add Feedback. Both
                // lists are fetched once when missing or empty and then reused from the cached
                // field.
                if (viewPager.getCurrentItem() == 1) {
                    if (ytCategoryList == null || ytCategoryList.size() == 0) {
                        if (detector.isConnectingToInternet()) {
                            new displayYourtubeCategory().execute();
                        } else {
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        setYourtubeCategory();
                    }
                } else {
                    if (employeeList == null || employeeList.size() == 0) {
                        if (detector.isConnectingToInternet()) {
                            // The title passed here travels through displayEmployee to
                            // setFeedback. Its "add" substring is what puts the popup into add
                            // mode.
                            new displayEmployee("Add Feedback").execute();
                        } else {
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        setFeedback("Add Feedback");
                    }
                }
            }
        });

        lnrDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HomeDiaryActivity.class);
                startActivity(intent);
            }
        });

        lnrNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DisplayNewsActivity.class);
                startActivity(intent);
            }
        });

        lnrSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });

        lnrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LiveTvActivity.class);
                startActivity(intent);
            }
        });


        lnrResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ResultActivity.class);
                startActivity(intent);
            }
        });

        img_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored count is reset to "0" before the list screen opens, so the badge is
                // hidden now and later reads of the preference see no new notifications.
                notiPreference.setNotification("0");
                tvNoti.setVisibility(View.GONE);
                Intent intent = new Intent(activity, DisplayNotificationActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setCategoryButton(int pos) {
        // The floating button is shown on page 1 with the category icon and on page 3 with the add
        // icon. All other pages hide it. The footer is visible on every page. The popup close
        // handlers also call this method to bring the button back after openPopup or
        // openFeedbackPopup hid it.
        switch (pos) {
            case 0: // School Wall
                fbCategory.setVisibility(View.GONE);
                lnrFooter.setVisibility(View.VISIBLE);
                break;
            case 1: // Your Tube
                fbCategory.setImageResource(R.drawable.ic_category);
                fbCategory.setVisibility(View.VISIBLE);
                lnrFooter.setVisibility(View.VISIBLE);
                break;
            case 2: // Study Tube
                fbCategory.setVisibility(View.GONE);
                lnrFooter.setVisibility(View.VISIBLE);
                break;
            case 3: // feedback
                fbCategory.setImageResource(R.drawable.ic_add);
                fbCategory.setVisibility(View.VISIBLE);
                lnrFooter.setVisibility(View.VISIBLE);
                break;
            case 4: // student info
                fbCategory.setVisibility(View.GONE);
                lnrFooter.setVisibility(View.VISIBLE);
                break;
            default:
                fbCategory.setVisibility(View.GONE);
                lnrFooter.setVisibility(View.VISIBLE);
        }
    }

    private void initPopupComponents() {
        // Views for the category overlay. The list is laid out vertically and gets its adapter
        // only when setYourtubeCategory opens it.
        ivPopupBack = findViewById(R.id.ivPopupBack);
        tvPopupTitle = findViewById(R.id.tvPopupTitle);
        rvPopupData = findViewById(R.id.rvPopupData);
        rvPopupData.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    private void setPopupListener() {
        ivPopupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, so the overlay is closed by the same
                // handleBackEvent path that also resets Webservice.open_dialog.
                onBackPressed();
            }
        });
    }


    private void setYourtubeCategory() {
        // open_dialog is set to 1 so that handleBackEvent calls closeCatDialog on page 1. A new
        // adapter is built on each open over the cached ytCategoryList, and setCategory receives
        // the index the user picks.
        Webservice.open_dialog = 1;
        tvPopupTitle.setText(getString(R.string.category));
        openPopup();

        yourtubeCategoryAdapter = new YourtubeCategoryAdapter(activity, ytCategoryList, Status);
        rvPopupData.setAdapter(yourtubeCategoryAdapter);
    }

    private void setFeedback(String title) {
        // The popup mode is carried only by the title text. A title whose lower-case form contains
        // "add" (for example "Add Feedback") clears the teacher field and restores the original
        // button caption. Any other title keeps the values editFeedback filled in. The submit
        // handler repeats the same "add" test to choose between insert and update, so the
        // edit_feedback string must not contain "add" in any case.
        if (title.toLowerCase().contains("add")) {
            actTeacher.setText("");
            tvAddFeedback.setText(addFeedbackCaption);
        }
        tvFPopupTitle.setText(title);
        openFeedbackPopup();

        // The suggestion adapter is rebuilt on every open from the current employeeList, which
        // displayEmployee may have just replaced.
        employeeSuggAdapter = new EmployeeSuggAdapter(activity, android.R.layout.simple_spinner_item, employeeList);
        actTeacher.setAdapter(employeeSuggAdapter);
    }

    private void openPopup() {
        // Hides the floating button while the overlay is open. The animation scales only the Y
        // axis, from 0 to 1, around a pivot at the view's bottom-right corner, so the panel grows
        // upward from the bottom over 300 ms.
        fbCategory.setVisibility(View.GONE);
        ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        grow.setDuration(300);
        lnrCategory.startAnimation(grow);
        lnrCategory.setVisibility(View.VISIBLE);
    }

    private void openFeedbackPopup() {
        // Same upward 300 ms grow as openPopup, applied to the feedback popup.
        fbCategory.setVisibility(View.GONE);
        ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        grow.setDuration(300);
        lnrAddFeedback.startAnimation(grow);
        lnrAddFeedback.setVisibility(View.VISIBLE);
    }

    private void closePopup() {
        // The reverse scale, from 1 to 0 around the same bottom-right pivot. The view is set GONE
        // right after the shrink starts. Clearing the list adapter and restoring the floating
        // button wait until onAnimationEnd.
        ScaleAnimation shrink = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);

        shrink.setDuration(300);
        lnrCategory.startAnimation(shrink);
        lnrCategory.setVisibility(View.GONE);
        shrink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rvPopupData.setAdapter(null);
                setCategoryButton(viewPager.getCurrentItem());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void closeFeedbackPopup() {
        // Shrinks the feedback popup. Only after the animation ends are the picked teacher id and
        // the feedback text cleared and the floating button restored. The teacher field itself is
        // cleared the next time setFeedback opens in add mode.
        ScaleAnimation shrink = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);

        shrink.setDuration(300);
        lnrAddFeedback.startAnimation(shrink);
        lnrAddFeedback.setVisibility(View.GONE);
        shrink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                emp_id = "";
                etFeedback.setText("");
                setCategoryButton(viewPager.getCurrentItem());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public void closeCatDialog() {
        // Resets the shared panel flag and hides the keyboard first, then closes whichever panel
        // is visible. The like panel is checked before the comment panel, so if both were visible
        // only the like panel closes on this call.
        Webservice.open_dialog = 0;
        Webservice.hideKeyboard(activity);

        if (cvLike.getVisibility() == View.VISIBLE) {
            ScaleAnimation shrink = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 1f);
            shrink.setDuration(300);
            cvLike.startAnimation(shrink);
            cvLike.setVisibility(View.GONE);
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation shrink = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 1f);
            shrink.setDuration(300);
            // Clears any "enter comment" error and the draft text, and resets cco, so the next
            // comment panel starts empty and animates open.
            etComment.setError(null);
            etComment.setText("");
            cco = 0;
            cvComment.startAnimation(shrink);
            cvComment.setVisibility(View.GONE);
            shrink.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setCategoryButton(viewPager.getCurrentItem());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * YourTube category interface method
     */

    @Override
    public void setCategory(int pos) {
        // pos indexes ytCategoryList, whose first entry is the "Home" item with id "0" added by
        // displayYourtubeCategory. For example, if the server returns three categories, the list
        // has four entries and pos 1 selects the first server category. The list closes first,
        // then YourTubeFragment on page 1 reloads for the chosen id.
        closePopup();
        YourTubeFragment fragment = (YourTubeFragment) tabAdapter.getItem(1);
        fragment.setCategoryData(ytCategoryList.get(pos).getCat_id());
    }

    private void initLikeComment() {
        // Views for the like and comment panels. Each RecyclerView gets its own
        // LinearLayoutManager because a layout manager can be attached to only one RecyclerView.
        rvPostLike = findViewById(R.id.rvPostLike);
        rvPostComment = findViewById(R.id.rvPostComment);

        cvLike = findViewById(R.id.cvLike);
        cvComment = findViewById(R.id.cvComment);
        ivCloseLike = findViewById(R.id.ivCloseLike);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        ivSend = findViewById(R.id.ivSend);

        etComment = findViewById(R.id.etComment);

        ivUserProfile = findViewById(R.id.ivUserProfile);

        linearLayoutManager2 = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        linearLayoutManager1 = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        rvPostLike.setLayoutManager(linearLayoutManager1);
        // postUserAdapter is still null here, so the like list starts with no adapter. updateData2
        // and updateData2_student set the real one once data arrives.
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);

        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setFocusable(false);
    }

    private void setLikeComment() {
        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both close icons go through onBackPressed, so closing follows handleBackEvent
                // and resets Webservice.open_dialog.
                onBackPressed();
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Empty listeners make both panels clickable, so taps inside them are not passed to the
        // page underneath.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is trimmed first, so text made only of spaces counts as empty and
                // triggers the field error instead of a request.
                String comment = etComment.getText().toString().trim();
                if (!comment.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        if (viewPager.getCurrentItem() == 0) {
                            // cco = 1 marks that updateData3 will run on an open panel. It then
                            // skips the grow animation and only refreshes the list after the
                            // fragment inserts the comment and reloads.
                            cco = 1;
                            SchoolWallFragment fragment = (SchoolWallFragment) tabAdapter.getItem(0);
                            fragment.insertComment(cid, comment, poss);

                        } else if (viewPager.getCurrentItem() == 1) {

                            YourTubeFragment fragment = (YourTubeFragment) tabAdapter.getItem(1);
                            // video_id and video_pos were stored by displayVideoComment. On tabs
                            // other than 0, 1 and 5 nothing is sent and no message is shown.
                            fragment.insertComment(video_id, comment, video_pos);

                        } else if (viewPager.getCurrentItem() == 5) {
                            StudentWallFragment fragment = (StudentWallFragment) tabAdapter.getItem(5);
                            // Student Wall comments use the ids stored by
                            // studentfilterDataCommnet, not the School Wall fields.
                            fragment.insertComment(s_cid, comment, s_poss);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etComment.setError(getString(R.string.enter_comment));
                }

            }
        });
    }

    private void initFeedback() {
        // Finds the feedback popup views. The submit button's text is captured here, before
        // editFeedback can replace it, so add mode can put the original caption back.
        ivFPopupBack = findViewById(R.id.ivFPopupBack);
        tvFPopupTitle = findViewById(R.id.tvFPopupTitle);
        tvAddFeedback = findViewById(R.id.tvAddFeedback);
        addFeedbackCaption = tvAddFeedback.getText();
        actTeacher = findViewById(R.id.actTeacher);
        ivArrow = findViewById(R.id.ivArrow);
        etFeedback = findViewById(R.id.etFeedback);
        lnrTeacher = findViewById(R.id.lnrTeacher);
    }

    private void setFeedback() {
        ivFPopupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvAddFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "CLICK");

                String feedback = etFeedback.getText().toString().trim();
                // trim never returns null, so only the length test matters: an empty or blank
                // entry shows the enter-feedback toast.
                if (feedback != null && feedback.length() > 0) {
                    if (detector.isConnectingToInternet()) {
                        // The popup title decides the call: add mode inserts, and any other title
                        // updates the record chosen through editFeedback, using feedback_id and
                        // the current text.
                        if (tvFPopupTitle.getText().toString().toLowerCase().contains("add")) {


                            // A stored teacher id of "0" means the student has no class teacher.
                            // Adding is refused because addFeedback sends that stored id rather
                            // than the teacher picked in the drop-down.
                            if (loginPreference.getTeacherID().equalsIgnoreCase("0")) {
                                Toast.makeText(activity, getString(R.string.you_have_no_any_class_teacher_allocate_to_send_feedback), Toast.LENGTH_SHORT).show();
                            } else {
                                new addFeedback().execute(feedback);
                            }

                        } else {
                            new updateFeedback().execute(feedback_id, feedback);
                        }
                    } else {
                        Toast.makeText(activity, getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (feedback == null || feedback.length() <= 0) {
                        Toast.makeText(activity, getString(R.string.enter_feedback), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actTeacher.showDropDown();
            }
        });

        // Picking a suggestion stores that teacher's id in emp_id. updateFeedback reads the field
        // when its background work runs.
        actTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                EmployeeBean bean = (EmployeeBean) parent.getItemAtPosition(position);
                emp_id = bean.getEmp_id();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void editFeedback(FeedBackBean bean) {
        // Fills the popup from the chosen record and switches the button to the update caption.
        // The employee list is fetched first if it is not cached, and the popup then opens with
        // the edit title, so the submit handler sends an update.
        emp_id = bean.getEmp_id();
        feedback_id = bean.getF_id();
        actTeacher.setText(bean.getName());
        etFeedback.setText(bean.getFeedback());
        tvAddFeedback.setText(R.string.update_feedback_caps);

        if (employeeList == null || employeeList.size() == 0) {
            if (detector.isConnectingToInternet()) {
                new displayEmployee(getString(R.string.edit_feedback)).execute();
            } else {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            setFeedback(getString(R.string.edit_feedback));
        }
    }

    /**
     * Interface to call like
     */
    public void filterData(String cid) {
        // Loads the like list for a School Wall post. displayGoingInterested opens the like panel
        // only when the server reports success.
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(cid);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    public void filterDataCommnet(String cid, String poss, int pos) {
        // Stores the post id twice: cid is used when sending a new comment, and post_id when
        // reporting deleted or edited comments back to the fragment. poss and pos are the post's
        // position values, which the fragment uses to update the right row.
        this.cid = cid;
        this.poss = poss;
        this.post_pos = pos;
        this.post_id = cid;
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(cid);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void updateData2() {

        // Marks a panel as open for handleBackEvent, grows the like panel upward over 300 ms, and
        // shows the freshly filled EventUserList through a new adapter.
        Webservice.open_dialog = 1;

        ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        grow.setDuration(300);
        cvLike.startAnimation(grow);
        vco = 0;
        cvLike.setVisibility(View.VISIBLE);

        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);

    }

    private void updateData3() {

        // Loads the user's photo next to the comment box on every open. NetworkPolicy.NO_CACHE
        // skips the disk cache for this request, and ic_user appears while loading and on error.
        Picasso.with(activity)
                .load(loginPreference.getImage())
                .fade(100)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(ivUserProfile);

        // The comment adapter depends on the current tab: 0 uses CommentUserAdapter, 5 uses
        // CommentStudentAdapter, 1 uses VideoCommentAdapter. On tabs 3 and 4 only the profile
        // image is loaded.
        if (viewPager.getCurrentItem() == 0) {
            // When cco is 1 the panel is already open after a send, so only the adapter is
            // replaced. Otherwise the flag is set and the panel animates in.
            if (cco == 0) {
                Webservice.open_dialog = 1;
                ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 1f);
                grow.setDuration(300);
                cvComment.startAnimation(grow);
                vco = 0;
                cvComment.setVisibility(View.VISIBLE);
            }
            cco = 0;
            // Each reload builds a new adapter over the shared sdpComment list. The "s" argument
            // is passed to all three comment adapter types.
            commentUserAdapter = new CommentUserAdapter(activity, sdpComment, loginPreference.getId(), "s");
            rvPostComment.setAdapter(commentUserAdapter);
        } else if (viewPager.getCurrentItem() == 5) {
            Webservice.open_dialog = 1;
            fbCategory.setVisibility(View.GONE);
            ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            grow.setDuration(300);
            cvComment.startAnimation(grow);
            cvComment.setVisibility(View.VISIBLE);

            commentStudentAdapter = new CommentStudentAdapter(activity, sdpComment, loginPreference.getId(), "s");
            rvPostComment.setAdapter(commentStudentAdapter);
        } else if (viewPager.getCurrentItem() == 1) {
            Webservice.open_dialog = 1;
            fbCategory.setVisibility(View.GONE);
            ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            grow.setDuration(300);
            cvComment.startAnimation(grow);
            cvComment.setVisibility(View.VISIBLE);

            videoCommentAdapter = new VideoCommentAdapter(activity, sdpComment, loginPreference.getId(), "s");
            rvPostComment.setAdapter(videoCommentAdapter);
        }
    }


    public void updateDeletedComment(String cmtId) {


        if (viewPager.getCurrentItem() == 0) {
            if (sdpComment.size() <= 0) {
                commentUserAdapter = new CommentUserAdapter(activity, sdpComment, loginPreference.getId(), "s");
                rvPostComment.setAdapter(commentUserAdapter);
            }

            SchoolWallFragment fragment = (SchoolWallFragment) tabAdapter.getItem(0);
            fragment.updateDeleteComment(post_id, post_pos, cmtId);
        } else if (viewPager.getCurrentItem() == 1) {

            if (sdpComment.size() <= 0) {
                videoCommentAdapter = new VideoCommentAdapter(activity, sdpComment, loginPreference.getId(), "s");
                rvPostComment.setAdapter(videoCommentAdapter);
            }

            YourTubeFragment fragment = (YourTubeFragment) tabAdapter.getItem(1);
            fragment.updateDeleteComment(video_id, video_pos);
        }
    }

    public void updateEditedComment(String updated_cmt, String cmt_id) {
        // Passes an edited comment's text and id to SchoolWallFragment together with the post id
        // and position stored by filterDataCommnet. Only page 0 acts on this call.
        if (viewPager.getCurrentItem() == 0) {
            SchoolWallFragment fragment = (SchoolWallFragment) tabAdapter.getItem(0);
            fragment.updateEditedComment(post_id, post_pos, updated_cmt, cmt_id);
        }
    }

    public void displayVideoComment(String id, int pos) {

        // The video id and position are stored only when online, so offline the fields keep the
        // previous video.
        if (detector.isConnectingToInternet()) {
            this.video_id = id;
            this.video_pos = pos;
            new displayVideoCommnent().execute(id);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }


    private String appVersion() {
        // Returns the installed versionName, or "" when the package lookup fails.
        String version = "";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Dialog asking the user to update the app
     */

    protected void confirmDialog(String msg) {
        // Update prompt built from a shared confirmation layout with Cancel hidden and
        // setCancelable(false). Back and outside taps do not dismiss it, so OK is the only way
        // out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_file_confirmation_dialog, null);
        builder.setView(view);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvOk = view.findViewById(R.id.tvOk);
        tvCancel.setVisibility(View.GONE);
        tvMsg.setText(msg);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    // The market: URI opens the store app. If no activity can handle it,
                    // ActivityNotFoundException falls back to the web store page for the same
                    // package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.cancel();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    public void filterData1(String s_cid) {
        // Loads the like list for a Student Wall post. displayStudentlike opens the panel only
        // when the server reports success.
        if (detector.isConnectingToInternet()) {
            new displayStudentlike().execute(s_cid);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    public void studentfilterDataCommnet(String s_cid, String s_poss, int pos) {
        // Stores the Student Wall post id and position for ivSend and passes the logged-in user id
        // as the second task parameter.
        this.s_cid = s_cid;
        this.s_poss = s_poss;
        this.stu_post_pos = pos;
        this.stu_post_id = s_cid;
        if (detector.isConnectingToInternet()) {
            new StudentdisplayGoingCommnent().execute(s_cid, loginPreference.getId());
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void updateData2_student() {

        // Same open sequence as updateData2, but the list uses PostStudentAdapter.
        Webservice.open_dialog = 1;

        ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        grow.setDuration(300);
        cvLike.startAnimation(grow);
        cvLike.setVisibility(View.VISIBLE);
        postStudentAdapter = new PostStudentAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postStudentAdapter);
    }

    private class StudentdisplayGoingCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Every task in this class uses the same SOAP pattern. It builds a request for the
            // method named in Webservice and always sends Webservice.Token. It uses a SOAP 1.1
            // envelope (110 is the ksoap2 value) in .NET mode, and calls with a "Connection:
            // close" header. It returns the primitive reply as a string, or null when the call,
            // the cast or the parse fails. This task posts to STUDENTURL.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", params[1]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                // IO and XML errors are only printed. The envelope then has no usable body,
                // getResponse below fails or returns nothing, and result stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentDisplayComment, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            // reset and disconnect release the HTTP connection whether or not the call succeeded.
            // A failure to disconnect is printed and does not change the result.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result or the literal "[]" is treated as no answer: nothing is parsed and no
            // panel opens.
            if (result != null && !result.equals("[]")) {
                Log.e("student--", "--" + result);

                try {

                    // The shared comment list is cleared before the Success check. If Success is
                    // not "1", updateData3 still runs and shows an empty thread rather than the
                    // previous post's comments.
                    if (sdpComment.size() > 0) {
                        sdpComment.clear();
                    }

                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    if (Success.equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean bean = new CommentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped to
                            // CommentBean by Gson field names. The bean created before the loop is
                            // replaced on the first pass.
                            bean = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(bean);
                        }

                    }
                    updateData3();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }


    private class displayStudentlike extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same SOAP pattern as StudentdisplayGoingCommnent against STUDENTURL, sending only
            // the token and the post id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentDisplayLike, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                Log.e("dispaly std like--", "--" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    // The like list is cleared and refilled only when Success is "1". Otherwise it
                    // keeps its old entries and the panel stays closed.
                    if (Success.equals("1")) {
                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser bean = new EventUser();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                            EventUserList.add(bean);
                        }
                        updateData2_student();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);

        }
    }

    /**
     * Background task to get New version code from playstore
     */

    private class GetVersionCode extends AsyncTask<Void, String, String> {
        /**
         * Downloads the store page for this package with a 30-second timeout and scrapes the live
         * version number. An IOException leaves the version null, and no prompt appears.
         */
        @Override
        protected String doInBackground(Void... voids) {
            Log.e(TAG, "doInBackground: new code");
            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get();
                if (document != null) {
                    // Finds every element whose own text contains "Current Version" and takes the
                    // text of its sibling elements. Because the loop overwrites newVersion, the
                    // last sibling of the last match wins. If the page has no such text, null is
                    // returned.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements siblings = ele.siblingElements();
                            for (Element sibling : siblings) {
                                newVersion = sibling.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.e("NEW Version", "doInBackground: " + newVersion);
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // The versions are compared as plain strings, so any difference prompts an update.
                // For example, "1.2" against "1.3" shows the dialog and "1.3" against "1.3" does
                // not.
                if (!currentVersion.equals(onlineVersion)) {
                    confirmDialog(getString(R.string.app_new_version_available_update_app));
                }
            }
            Log.d("update", "Current version " + currentVersion + " playstore version " + onlineVersion);
        }
    }

    /**
     * Fetches the app version from the web service
     */
    private class checkVersion extends AsyncTask<String, String, String> {

        /**
         * Asks the main web service for the app version record with emp_id "0", and parses the
         * result array into UserBean objects.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // permitAll lifts StrictMode limits for the thread that runs doInBackground, the one
            // making the network call.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.sel_app_version);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", "0");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + Webservice.sel_app_version);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.sel_app_version, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = object.getJSONArray("result");
                        UserBean bean = new UserBean();
                        for (int i = 0; jsonArray.length() > i; i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), UserBean.class);
                            appVersion().equals(bean.getVer());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

    }

    public class updateFeedback extends AsyncTask<String, String, String> {

        /**
         * Shows the animated progress image loaded by Glide while the update runs. onPostExecute
         * hides it before looking at the result.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.progress)
                    .into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateFeedback);
            request.addProperty("token", Webservice.Token);
            request.addProperty("f_id", params[0]);
            request.addProperty("feedback", params[1]);
            // emp_id is read from the field while the background work runs, so it is whichever
            // teacher editFeedback loaded or the user picked last.
            request.addProperty("emp_id", emp_id);
            request.addProperty("modify_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateFeedback, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.feedback_updated), Toast.LENGTH_SHORT).show();
                        // On success the Feedback page (index 3) reloads its list. onBackPressed
                        // then reaches handleBackEvent while the popup is still visible, which
                        // closes it and clears its fields.
                        FeedBackFragment fragment = (FeedBackFragment) tabAdapter.getItem(3);
                        fragment.displayFeedbackData();
                        // Any Success other than "1" shows the not-updated toast and leaves the
                        // popup open with the text intact for another try.
                        onBackPressed();
                    } else {
                        Toast.makeText(activity, getString(R.string.feedback_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }


    public class addFeedback extends AsyncTask<String, String, String> {

        /**
         * Same loader handling as updateFeedback. On success it shows the added toast, refreshes
         * page 3 and closes the popup through onBackPressed.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.progress)
                    .into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFeedback);
            request.addProperty("token", Webservice.Token);
            request.addProperty("feedback", params[0]);
            // The new feedback is addressed to the class teacher id from the login preference,
            // together with the creator's id and institute id. The drop-down pick is not used when
            // adding.
            request.addProperty("emp_id", loginPreference.getTeacherID());
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + Webservice.insertFeedback);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertFeedback, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);

            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.feedback_added), Toast.LENGTH_SHORT).show();
                        FeedBackFragment fragment = (FeedBackFragment) tabAdapter.getItem(3);
                        fragment.displayFeedbackData();
                        onBackPressed();
                    } else {
                        Toast.makeText(activity, getString(R.string.feedback_not_added), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }


    private class displayEmployee extends AsyncTask<String, String, String> {

        /**
         * title is the popup title to open once the list arrives; it carries the add or edit mode
         * through to setFeedback.
         */
        String title = "";

        public displayEmployee(String title) {
            this.title = title;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.progress)
                    .into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayEmployee);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayEmployee, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "--" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    if (Success.equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        // A new list replaces the old one on each success. An empty result array
                        // leaves it empty, so the next floating-button press or editFeedback call
                        // fetches again.
                        employeeList = new ArrayList<>();
                        EmployeeBean bean = new EmployeeBean();
                        for (int i = 0; jsonArray.length() > i; i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), EmployeeBean.class);
                            employeeList.add(bean);
                        }
                        // The popup opens only when Success is "1". On any other outcome the
                        // loader is hidden and nothing else happens.
                        setFeedback(title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }

    }

    private class displayVideoCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same SOAP pattern against the main URL, asking for a video's comments as seen by the
            // logged-in user.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoComment, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    // Both branches clear sdpComment and call updateData3. A video with no
                    // comments therefore still opens an empty comment panel, unlike the School
                    // Wall task, which opens nothing.
                    if (Success.equals("1")) {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean bean = new CommentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(bean);
                        }
                        updateData3();
                    } else {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        updateData3();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    private class displayGoingCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Same SOAP pattern for a School Wall post's comments, sending the post id and the
            // logged-in user id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostComment, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    // The list is replaced and the panel opened only when Success is "1".
                    // updateData3's cco check decides whether the panel animates in or just
                    // refreshes.
                    if (Success.equals("1")) {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean bean = new CommentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(bean);
                        }
                        updateData3();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    private class displayGoingInterested extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same SOAP pattern for a School Wall post's likes. On success EventUserList is
            // refilled and updateData2 opens the like panel.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostLike, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                Log.e("dispaly like--", "--" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    if (Success.equals("1")) {
                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser bean = new EventUser();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                            EventUserList.add(bean);
                        }
                        updateData2();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    private class displayYourtubeCategory extends AsyncTask<String, String, String> {

        /**
         * The loader is shown while the categories load and hidden in onPostExecute before
         * parsing.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.progress)
                    .into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoCategory);
            request.addProperty("token", Webservice.Token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoCategory, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String Success = object.getString("Success");
                    if (Success.equals("1")) {
                        ytCategoryList = new ArrayList<>();
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        YourTubeBean bean = new YourTubeBean();
                        // A synthetic "Home" entry with id "0" is always placed first, so
                        // setCategory's positions are shifted by one against the server's array.
                        ytCategoryList.add(new YourTubeBean("0", "Home"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), YourTubeBean.class);
                            ytCategoryList.add(bean);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.category_not_available), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after the success branch and after the not-available toast alike, so
                    // the list overlay opens in both cases with whatever ytCategoryList holds.
                    setYourtubeCategory();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }

}
