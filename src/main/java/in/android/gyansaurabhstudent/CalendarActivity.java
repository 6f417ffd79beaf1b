/*
 * Shows the institute's school calendar one month at a time: each page change moves pageDate by a
 * month, clears what is shown and asks the SOAP service for that month's entries. The answer fills
 * calendarList, which drives both the list under the calendar and the day markers, and each entry
 * is also written to the local DataHelper store with dd-MM-yyyy dates. Tapping a day reads that
 * store, not calendarList, and shows the matching rows in a second list. Server dates arrive as
 * yyyy-MM-dd'T'HH:mm:ss and are turned into the day format by toDay before they are stored or
 * marked.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.CalendarDetailsAdapter;
import in.android.adapter.CalenderEventAdapter;
import in.android.bean.AttendanceBean;
import in.android.database.DataHelper;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * The school's events, holidays and vacations of the shown month, marked on the calendar and
 * listed below it.
 */
public class CalendarActivity extends AppCompatActivity {
    private Activity activity = this;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle;
    private CalendarView calendarView;
    private RecyclerView rvData, rcvEvent;
    private List<AttendanceBean> calendarList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private DataHelper dataHelper;
    /**
     * The month being shown; only its month and year are sent to the service, and the page
     * listeners move it in step with the calendar view, one month per swipe.
     */
    private Calendar pageDate;
    /**
     * Both formats are used only on the main thread (toDay, setEvents, showDay and onPostExecute),
     * which matters because SimpleDateFormat instances are not thread-safe and these are shared
     * fields.
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_calendar);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.school_calendar));
        ivLoader = findViewById(R.id.ivLoader);
        calendarView = findViewById(R.id.calendarView);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rcvEvent = findViewById(R.id.rcvEvent);
        rcvEvent.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        dataHelper = new DataHelper(activity);
        calendarList = new ArrayList<>();
        pageDate = Calendar.getInstance();
        // Puts the calendar on today, matching pageDate, so the first request and the visible page
        // agree.
        calendarView.setDate(pageDate.getTime());

        setListeners();
        // Loads the current month straight away, before any swipe.
        loadMonth();
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        calendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                // Calendar.add rolls the year over, so paging forward from December asks for
                // January of the next year.
                pageDate.add(Calendar.MONTH, 1);
                loadMonth();
            }
        });

        calendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                pageDate.add(Calendar.MONTH, -1);
                loadMonth();
            }
        });

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                // The clicked day is formatted the same way as the dates stored in onPostExecute,
                // so the string lookup can match them.
                showDay(dayFormat.format(eventDay.getCalendar().getTime()));
            }
        });
    }

    public void showDay(String date) {
        List<AttendanceBean> dayList = new ArrayList<>();
        // Rows are read only when selectedevent finds something for that date; otherwise the empty
        // list is set and the event list is hidden.
        if (!dataHelper.selectedevent(date).isEmpty()) {
            dayList = dataHelper.SelectedData(date);
        }
        rcvEvent.setAdapter(new CalenderEventAdapter(activity, dayList));
        rcvEvent.setVisibility(dayList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void loadMonth() {
        // The previous day's rows are hidden, and the empty adapter and empty marker set clear the
        // old month before the answer comes in, so a failed or offline load leaves a blank page
        // rather than last month's data.
        rcvEvent.setVisibility(View.GONE);
        calendarList.clear();
        rvData.setAdapter(new CalendarDetailsAdapter(activity, calendarList));
        setEvents();
        if (detector.isConnectingToInternet()) {
            // Calendar.MONTH counts from 0, so one is added: a page showing March has MONTH 2 and
            // sends "3", with the year as the second parameter.
            new displayCalendar().execute(Integer.toString(pageDate.get(Calendar.MONTH) + 1), Integer.toString(pageDate.get(Calendar.YEAR)));
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reorders a server timestamp into the dd-MM-yyyy day form and drops the time; a string that
     * does not parse comes back unchanged, which setEvents then fails to parse and skips.
     */
    private String toDay(String serverDate) {
        try {
            return dayFormat.format(serverFormat.parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }

    private void setEvents() {
        List<EventDay> events = new ArrayList<>();
        for (AttendanceBean bean : calendarList) {
            // Type "e" gives the event icon, "h" the holiday icon, and every other value the
            // vacation icon.
            int icon = bean.getType().equals("e") ? R.drawable.calendar_event
                    : bean.getType().equals("h") ? R.drawable.calendar_holiday : R.drawable.calendar_vacation;
            try {
                // Marks every day from from_date to to_date inclusive: an entry spanning three
                // days adds three EventDay markers, and one whose end lies before its start adds
                // none.
                Calendar day = Calendar.getInstance();
                day.setTime(dayFormat.parse(toDay(bean.getFrom_date())));
                Calendar last = Calendar.getInstance();
                last.setTime(dayFormat.parse(toDay(bean.getTo_date())));
                while (!day.after(last)) {
                    // The clone is needed because day is advanced in place; without it every
                    // marker would share one Calendar that ends a day past to_date.
                    events.add(new EventDay((Calendar) day.clone(), icon));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Replaces all markers on the calendar, so an empty list clears them.
        calendarView.setEvents(events);
    }

    /**
     * params: month (1-12), year.
     */
    private class displayCalendar extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayCalendar);
            request.addProperty("token", Webservice.Token);
            // The institute id comes from the stored login.
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("month", params[0]);
            request.addProperty("year", params[1]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The action is namespace plus method name, and errors are only logged, leaving
                // the envelope without a response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayCalendar, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A fault or a non-primitive body is logged and leaves response null.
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
            // Reset and disconnected whatever the outcome, so each load opens and closes its own
            // connection.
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
            ivLoader.setVisibility(View.GONE);
            // A null answer (offline or failed call) and a literal "[]" leave the cleared page as
            // it is, with no toast.
            if (output != null && !output.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    // The list and the local store are both cleared before Success is checked, so
                    // a non-"1" answer leaves both empty alongside the no-data toast.
                    calendarList.clear();
                    dataHelper.deleteCalender();
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AttendanceBean bean = gson.fromJson(jsonArray.get(i).toString(), AttendanceBean.class);
                            calendarList.add(bean);
                            // Dates are stored already in day form so that showDay's formatted
                            // click date finds them by string.
                            dataHelper.InsertCalenderEvent(bean.getType(), bean.getDesc(), toDay(bean.getFrom_date()), toDay(bean.getTo_date()));
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    // A fresh adapter and marker set are built from the final list whether Success
                    // was "1" or not.
                    rvData.setAdapter(new CalendarDetailsAdapter(activity, calendarList));
                    setEvents();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(output);
        }
    }
}
