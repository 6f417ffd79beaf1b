/*
 * Shows the logged-in student's attendance for one month on a calendar, marking each day the
 * server returns as present or absent. str_month and str_year track the month on display.
 * initVariables sets them to the current month and fetches that month, and the forward and
 * backward page listeners step them, wrapping the year, before fetching again. Each fetch runs
 * displayCalendarDates, which sends the user id, month and year to the displayAttendance SOAP
 * method. A successful reply is parsed with Gson into attendanceList, and setEvents then replaces
 * the calendar's markers with one present or absent icon per entry.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.AttendanceBean;
import in.android.gyansaurabhstudent.report.studentAttandance.ReportStudentAttendanceActivity;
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

public class AttendanceDetailActivity extends AppCompatActivity {
    private String TAG = "AttendanceDetailAct";
    private Activity activity = this;
    private ImageView ivBack, ivLoader, ivAdd;
    private TextView tvTitle;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private List<AttendanceBean> attendanceList;
    private CalendarView calendarView;
    private List<AttendanceBean> allEventList;
    private List<EventDay> eventList;
    /**
     * The month is held as "1" to "12" with no leading zero and the year as a decimal string; both
     * are sent to the server as they are.
     */
    private String str_month = "", str_year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);

        // initComponents must come first, because initVariables calls calendarView.setDate and the
        // fetch task it starts shows ivLoader.
        initComponents();
        initVariables();
        setListeners();
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        attendanceList = new ArrayList<>();
        allEventList = new ArrayList<>();
        eventList = new ArrayList<EventDay>();

        Calendar currentDate = Calendar.getInstance();
        try {

            // Calendar.MONTH is zero-based, so adding one gives 1 to 12; March, for example, is 2
            // and becomes "3".
            str_month = Integer.toString(currentDate.get(Calendar.MONTH) + 1);
            str_year = Integer.toString(currentDate.get(Calendar.YEAR));
            // If setDate throws, such as the calendar library's OutOfDateRangeException, the catch
            // below skips the first fetch, leaving the calendar empty.
            calendarView.setDate(currentDate.getTime());

            if (detector.isConnectingToInternet()) {
                new displayCalendarDates().execute(loginPreference.getId(), str_month, str_year);
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        calendarView = findViewById(R.id.calendarView);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.attendance));
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.VISIBLE);
        ivAdd.setImageResource(R.drawable.report_icon_white);
    }

    private void setListeners() {
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReportStudentAttendanceActivity.class);
                startActivity(intent);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        calendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                // December wraps to "1" and the year goes up by one. Because evaluation runs left
                // to right, parseInt plus 1 is added as a number before the concatenation with ""
                // turns it back into a string.
                if (str_month.equals("12")) {
                    str_month = "1";
                    str_year = Integer.parseInt(str_year) + 1 + "";
                } else str_month = Integer.parseInt(str_month) + 1 + "";
                if (detector.isConnectingToInternet()) {
                    new displayCalendarDates().execute(loginPreference.getId(), str_month, str_year);
                } else
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });

        calendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                // January wraps to "12" and the year goes down by one; otherwise the month number
                // drops by one.
                if (str_month.equals("1")) {
                    str_month = "12";
                    str_year = Integer.parseInt(str_year) - 1 + "";
                } else
                    str_month = Integer.parseInt(str_month) - 1 + "";
                if (detector.isConnectingToInternet())
                    new displayCalendarDates().execute(loginPreference.getId(), str_month, str_year);
                else
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A new list is built on every call and passed to setEvents, so the calendar shows only the
     * days of the latest reply; an empty attendanceList clears every marker.
     */
    private void setEvents() {
        List<EventDay> events = new ArrayList<>();
        Calendar calendar = null;

        if (attendanceList.size() > 0) {
            for (int i = 0; i < attendanceList.size(); i++) {
                calendar = Calendar.getInstance();
                // Attendance dates arrive as dd-MM-yyyy strings and are parsed by
                // convertAttStringToDate, which returns null when parsing fails.
                calendar.setTime(convertAttStringToDate(attendanceList.get(i).getAtt_date()));
                // Only the exact string "true" draws the present icon; any other status draws the
                // absent icon.
                if (attendanceList.get(i).getAtt_status().equals("true"))
                    events.add(new EventDay(calendar, R.drawable.calendar_present));
                else
                    events.add(new EventDay(calendar, R.drawable.calendar_absent));
            }
        }
        calendarView.setEvents(events);
    }

    private Date convertAttStringToDate(String attDate) {
        Date date = null;
        String dateFormat = "dd-MM-yyyy";
        // A new formatter is built on each call in the default locale; a parse failure is printed
        // and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            date = sdf.parse(attDate);
            Log.e(TAG, "---" + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * onPreExecute shows the loader, doInBackground performs the SOAP call and returns the reply
     * text or null, and onPostExecute hides the loader and refreshes the calendar on the UI
     * thread.
     */
    private class displayCalendarDates extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayAttendance);
            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", params[0]);
            request.addProperty("month", params[1]);
            request.addProperty("year", params[2]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // Transport errors are only printed; the reply then comes back as null and the
                // calendar is left unchanged.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayAttendance, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive response = null;

            try {

                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {

                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();
            }

            String res = null;
            if (response != null) {
                res = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String output) {
            // The loader is hidden on every outcome, including a null reply.
            ivLoader.setVisibility(View.GONE);
            // A null reply, a "[]" reply or a Success other than "1" keeps the previous month's
            // markers, because setEvents is not called.
            if (output != null && !output.equals("[]")) {
                try {
                    Log.e(TAG, "--" + output);
                    JSONObject jsonObject = new JSONObject(output);
                    if (jsonObject.getString("Success").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // Clearing before refilling keeps the days of an earlier month or an
                        // earlier fetch out of the new markers.
                        if (attendanceList.size() > 0) {
                            attendanceList.clear();
                            allEventList.clear();
                            eventList.clear();
                        }

                        AttendanceBean attBean = new AttendanceBean();
                        for (int i = 0; jsonArray.length() > i; i++) {
                            // Each element is turned back into JSON text and mapped by Gson onto
                            // AttendanceBean by field name.
                            attBean = gson.fromJson(jsonArray.get(i).toString(), AttendanceBean.class);
                            attendanceList.add(attBean);
                        }
                        setEvents();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(output);
        }
    }
}
