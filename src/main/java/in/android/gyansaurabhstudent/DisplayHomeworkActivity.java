/*
 * Shows the logged-in student's homework for one day and lets the user change the day by swiping
 * or by picking a date. The Calendar field c and the string displayDate hold the shown day.
 * setDate and showDate turn that day into the header texts and into passDate. displayHomeworkData
 * then starts a background SOAP call that reads passDate and the login preferences. Its
 * onPostExecute refills the shared homeworkList and sets a fresh adapter on the RecyclerView.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.HomeworkAdapter;
import in.android.bean.HomeworkBean;
import in.android.gyansaurabhstudent.mydiary.action.SimpleGestureFilter;
import in.android.preference.LoginPreference;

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
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the gesture listener so that swipes detected by simpleGestureFilter arrive in
 * onSwipe.
 */
public class DisplayHomeworkActivity extends AppCompatActivity implements SimpleGestureFilter.SimpleGestureListener {

    private Activity activity = this;
    private Animation slideRight, slideLeft;
    private SimpleGestureFilter simpleGestureFilter;
    /**
     * Day currently shown; setDate moves it by whole days and showDate replaces it with the picked
     * date.
     */
    private Calendar c;
    private SimpleDateFormat df;
    /**
     * Last text produced by df in setDate; flag 3 parses it back into c, and showDate leaves it
     * unchanged.
     */
    private String displayDate = "";
    private TextView tvDate, tvDay, tvWeekDay, tvYear, tvMonth, tvTitle, tvCDay;
    private ImageView ivBack;

    private RecyclerView rvTasks;
    private ConnectionDetector detector;
    private ImageView ivLoader;

    private LoginPreference loginPreference;
    private String TAG = "DisplayHomeworkActivity", passDate = "";
    private LinearLayout lnrMain;
    private List<HomeworkBean> homeworkList;
    private HomeworkAdapter homeworkAdapter;
    private FrameLayout frmCurrent;

    final int DIALOG_ID = 999;
    /**
     * Initial date for the picker, set only by the frmCurrent click just before the dialog is
     * shown.
     */
    private int year, month, day;
    private Calendar calendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_homework);

        // initComponents must come first, because initVariables ends with setDate(0), which writes
        // straight into the text views.
        initComponents();
        initVariables();
        setListeners();
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);

        detector = new ConnectionDetector(activity);
        homeworkList = new ArrayList<>();

        c = Calendar.getInstance();
        // The space-separated tokens of this pattern are [0] the numeric MM-dd-yyyy date, [1] day
        // of month, [2] full month name, [3] year and [4] weekday, in the default locale. setDate
        // relies on these five positions.
        df = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");

        slideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);
        slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);

        // The filter receives every touch from dispatchTouchEvent and calls onSwipe on this
        // activity.
        simpleGestureFilter = new SimpleGestureFilter(this, this);
        // Shows today and starts the first load; it has to follow the lines above, since setDate
        // uses df, c and detector.
        setDate(0);
    }

    private void initComponents() {
        initToolbar();
        lnrMain = findViewById(R.id.lnrMain);

        ivLoader = findViewById(R.id.ivLoader);
        tvDate = findViewById(R.id.tvDate);
        tvDay = findViewById(R.id.tvDay);
        tvWeekDay = findViewById(R.id.tvWeekDay);
        tvYear = findViewById(R.id.tvYear);
        tvMonth = findViewById(R.id.tvMonth);
        rvTasks = findViewById(R.id.rvTasks);
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvCDay = findViewById(R.id.tvCDay);

        frmCurrent = findViewById(R.id.frmCurrent);
        frmCurrent.setVisibility(View.VISIBLE);

        tvTitle.setText(getString(R.string.homework_diary));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tapping the date button opens the picker seeded with the current date.
        frmCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                // showDialog uses the activity's managed dialogs: onCreateDialog runs for
                // DIALOG_ID only on the first call, and later calls reshow that same dialog, so
                // these fields seed it only the first time.
                showDialog(DIALOG_ID);
            }
        });
    }

    /**
     * Has the signature of a click handler and opens the picker without setting year, month and
     * day first.
     */
    public void setDate(View view) {
        showDialog(DIALOG_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_ID)
            return new DatePickerDialog(this, myDateListener, year, month, day);
        return null;
    }

    /**
     * Receives the picked date with a zero-based month, as Calendar uses it, and passes it to
     * showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    /**
     * The picked date is stored in the field c, so later swipes step from the picked day.
     * Unlike df, this pattern uses MMM, so token [2] is the short month name.
     */
    private void showDate(int year, int month, int day) {

        c = Calendar.getInstance();
        // set changes only year, month and day, so the time of day stays the one from
        // getInstance().
        c.set(year, month, day);
        SimpleDateFormat df;
        String formattedDate;
        df = new SimpleDateFormat("MM-dd-yyyy dd MMM yyyy EEEE");
        formattedDate = df.format(c.getTime());
        String[] array = formattedDate.split(" ");
        tvDate.setText(array[3] + "-" + array[2] + "-" + array[1]);
        // The header is filled from the same token positions as in setDate; tvCDay and displayDate
        // are left as they were.
        tvDay.setText(array[1]);
        tvMonth.setText(array[2]);
        tvYear.setText(array[3]);
        tvWeekDay.setText(array[4]);
        passDate = Webservice.convertDateToPassData(formattedDate);
        Log.e(TAG, "showDate: " + passDate);
        displayHomeworkData();
    }

    /**
     * Called from setDate, showDate and onActivityResult; each call either starts a new task or
     * resets the adapter.
     */
    private void displayHomeworkData() {

        // When offline, the list is emptied and a toast appears.
        if (detector.isConnectingToInternet()) {
            String date = tvDate.getText().toString();
            // execute() queues tasks on AsyncTask's default serial executor, so quick swipes are
            // fetched one after another. Each task reads passDate only when it starts running.
            new displayHomework().execute(date);
        } else {
            homeworkList.clear();
            // A new adapter over the same emptied list redraws the RecyclerView as empty.
            homeworkAdapter = new HomeworkAdapter(activity, homeworkList);
            rvTasks.setAdapter(homeworkAdapter);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSwipe(int direction) {
        // a swipe to the left moves to the next day, one to the right to the previous day
        switch (direction) {
            // Directions other than these two are ignored.
            case SimpleGestureFilter.SWIPE_LEFT:
                this.setDate(1);
                lnrMain.startAnimation(slideRight);
                break;
            case SimpleGestureFilter.SWIPE_RIGHT:
                this.setDate(2);
                lnrMain.startAnimation(slideLeft);
                break;
        }
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture filter first; returning super's result lets taps and
        // scrolls reach the views as usual.
        this.simpleGestureFilter.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads the same day, using the current passDate.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            displayHomeworkData();
        }
    }

    // 0: today, 1: next day, 2: previous day, 3: sync the calendar with displayDate
    private void setDate(int flag_count) {


        if (flag_count == 0) {
            displayDate = df.format(new Date());
            c.setTime(new Date());
        } else if (flag_count == 1) {

            // add on DAY_OF_YEAR carries into month and year, so a step past the last day of a
            // month or year lands on the first day of the next.
            c.add(Calendar.DAY_OF_YEAR, 1);
            displayDate = df.format(c.getTime());
        } else if (flag_count == 2) {

            c.add(Calendar.DAY_OF_YEAR, -1);
            displayDate = df.format(c.getTime());
        } else if (flag_count == 3) {

            try {
                // If parsing fails, c stays as it was; the header is still redrawn from
                // displayDate.
                Date date = df.parse(displayDate);
                c.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Any other flag leaves c and displayDate untouched, so the code below only redraws and
        // reloads the same day.
        String[] array = displayDate.split(" ");
        tvDate.setText(array[3] + "-" + array[2] + "-" + array[1]);
        // tvDate stays hidden; displayHomeworkData reads its text when it starts the task.
        tvDate.setVisibility(View.GONE);
        tvDay.setText(array[1]);
        tvMonth.setText(array[2]);
        tvYear.setText(array[3]);
        tvWeekDay.setText(array[4]);
        // Only the first call writes today's day of month to tvCDay, so it keeps showing today
        // while other days are browsed.
        if (flag_count == 0)
            tvCDay.setText(array[1]);
        passDate = Webservice.convertDateToPassData(displayDate);
        displayHomeworkData();
    }

    @Override
    public void onBackPressed() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);

        // getRunningTasks(10) is checked on its first entry. When this screen is the only activity
        // in that task, HomeActivity is opened without a transition and this one finishes, so Back
        // leads home instead of leaving the app.
        if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            startActivity(new Intent(activity, HomeActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One SOAP call per execution. onPreExecute shows a loader, and doInBackground returns the
     * reply text or null on any failure. onPostExecute parses the reply on the main thread.
     */
    private class displayHomework extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress resource in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {

            String result = null;
            SoapObject request;
            request = new SoapObject(Webservice.NAMESPACE, Webservice.displayHomeWork);
            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", loginPreference.getStandardId() + loginPreference.getStreamId());
            request.addProperty("_class", loginPreference.getSClass());

            request.addProperty("date", passDate);
            request.addProperty("student_id", loginPreference.getId());
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("med", loginPreference.getMedium());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the envelope in the style used by .NET web services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.e("TAG", "request--" + Webservice.displayHomeWork);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace followed by the method name; the Connection:
                // close header asks the server not to keep the socket open.
                httpTransport.call(Webservice.NAMESPACE + Webservice.displayHomeWork, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();

            } catch (XmlPullParserException e) {
                e.printStackTrace();

            }
            SoapPrimitive deviceIdCheck = null;
            try {
                // A fault, or a reply that is not a single primitive, ends in these catches and
                // leaves result null, which onPostExecute treats as a connection problem.
                deviceIdCheck = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = deviceIdCheck != null ? deviceIdCheck.toString() : null;

            // The transport is reset and its connection closed after every call, whether or not
            // the call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("TAG", "result--" + result);
            ivLoader.setVisibility(View.GONE);

            // A null or "[]" reply empties the list; the loader is hidden
            // either way.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jObj = new JSONObject(result);

                    // Any Success other than "1" clears the list. A missing Success or result key
                    // throws JSONException, which leaves the previous list and adapter on screen.
                    if (jObj.getString("Success").equals("1")) {
                        if (homeworkList.size() > 0) {
                            homeworkList.clear();
                        }
                        JSONArray jArr = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        HomeworkBean bean = new HomeworkBean();

                        for (int i = 0; i < jArr.length(); i++) {
                            // Gson maps each array element to a HomeworkBean through its JSON
                            // text.
                            bean = gson.fromJson(jArr.get(i).toString(), HomeworkBean.class);
                            homeworkList.add(bean);
                        }
                    } else {
                        if (homeworkList.size() > 0) {
                            homeworkList.clear();
                        }
                    }

                    // The adapter is rebuilt over the same list object rather than notified of
                    // changes.
                    homeworkAdapter = new HomeworkAdapter(activity, homeworkList);
                    rvTasks.setAdapter(homeworkAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                homeworkList.clear();
                homeworkAdapter = new HomeworkAdapter(activity, homeworkList);
                rvTasks.setAdapter(homeworkAdapter);
                // The toast appears only for null, because "[]" means the call worked but returned
                // nothing.
                if (result == null)
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }
}
