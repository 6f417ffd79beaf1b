/*
 * Shows one student's attendance for a chosen month and year, with present and absent totals and a
 * row per record. It starts on the current month, fetches on create and on each resume, and lets
 * the user pick another month and year in a dialog. The dialog writes the static m and y and calls
 * the static set(), which rewrites the static month and year text views. Their text watchers then
 * start a DisplayAttendance task. That task calls the displayAttendance SOAP operation with the
 * token, month, year and logged-in user's id, counts statuses into pre and abs, and rebuilds the
 * list adapter over beanlist.
 */
package in.android.gyansaurabhstudent.report.studentAttandance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.AttendanceBean;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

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

public class ReportStudentAttendanceActivity extends AppCompatActivity {

    private static final String TAG = ReportStudentAttendanceActivity.class.getSimpleName();
    private Activity activity = ReportStudentAttendanceActivity.this;
    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle;

    /**
     * These are static so the static set() reached from the dialog can update them. They point at
     * the views of the most recently created instance until it is destroyed.
     */
    private static TextView tv_month, tv_year;
    private TextView tv_present, tv_absent;
    RecyclerView rv;
    private LinearLayout lnr_year_month;
    TextView month, year;
    LinearLayoutManager lm;
    private StudentAttendanceReportAdapter adapter;
    private ArrayList<AttendanceBean> beanlist;
    private ConnectionDetector connectionDetector;
    /**
     * mon holds the English month name that set() last wrote; it keeps its old value if m is
     * outside 1 to 12.
     */
    static String mon;
    /**
     * m and y hold the last month and year confirmed in the dialog. Both start at 1 and are static
     * because the static dialog and set() read and write them.
     */
    static int m = 1;
    static int y = 1;
    /**
     * month_short and year_short start at the current month and year and follow each confirmed
     * pick. onCreate and onResume fetch with these.
     */
    private int month_short;
    private int year_short;

    private LoginPreference loginPreference;

    /**
     * pre and abs count the present and absent records now in beanlist. They are reset only
     * together with clearing beanlist, so both are zero whenever beanlist is empty.
     */
    int pre = 0, abs = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_student_attendance);
        initToolbar();
        initVariables();
        initComponets();
        // setData writes the first month and year text before setListeners adds the text watchers.
        // In the other order the watchers would fire on that text with m and y, which start at 1,
        // set month_short and year_short to 1 and fetch that month.
        setData();
        setListeners();
        Log.d(TAG, "login_id===" + loginPreference.getId());
        if (connectionDetector.isConnectingToInternet()) {
            // The task takes the month first and the year second, both as strings, such as "3" and
            // the four-digit year for March.
            new DisplayAttendance().execute(String.valueOf(month_short), String.valueOf(year_short));
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Starts the screen on the current month. year_short and month_short come from Calendar, whose
     * MONTH is zero-based, hence the + 1, and the month name and year go into the text views.
     */
    public void setData() {

        year_short = Calendar.getInstance().get(Calendar.YEAR);
        month_short = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // "MMMM" gives the month name in the device language. month_short is already set from
        // Calendar, so names other than these English ones keep that value.
        final String month = (String) DateFormat.format("MMMM", new Date());
        tv_year.setText("" + String.valueOf(year_short));
        tv_month.setText("" + month);

        if (month.equalsIgnoreCase("january")) {
            month_short = 1;
        } else if (month.equalsIgnoreCase("february")) {
            month_short = 2;
        } else if (month.equalsIgnoreCase("march")) {
            month_short = 3;
        } else if (month.equalsIgnoreCase("april")) {
            month_short = 4;
        } else if (month.equalsIgnoreCase("may")) {
            month_short = 5;
        } else if (month.equalsIgnoreCase("june")) {
            month_short = 6;
        } else if (month.equalsIgnoreCase("july")) {
            month_short = 7;
        } else if (month.equalsIgnoreCase("august")) {
            month_short = 8;
        } else if (month.equalsIgnoreCase("september")) {
            month_short = 9;
        } else if (month.equalsIgnoreCase("october")) {
            month_short = 10;
        } else if (month.equalsIgnoreCase("november")) {
            month_short = 11;
        } else if (month.equalsIgnoreCase("december")) {
            month_short = 12;
        }


    }


    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
    }

    public void initVariables() {
        lm = new LinearLayoutManager(activity);
        connectionDetector = new ConnectionDetector(activity);
        beanlist = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
    }

    @SuppressLint("SetTextI18n")
    public void initComponets() {
        rv = findViewById(R.id.rvdata);
        month = findViewById(R.id.picker_month);
        year = findViewById(R.id.picker_year);
        tv_month = findViewById(R.id.tv_month);
        tv_year = findViewById(R.id.tv_year);
        tv_present = findViewById(R.id.tv_present);
        tv_absent = findViewById(R.id.tv_absent);
        lnr_year_month = findViewById(R.id.lnr_year_month);
        ivLoader = findViewById(R.id.ivLoader);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.monthly_attendance_report));
    }


    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lnr_year_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown through the framework fragment manager because MonthYearPickerDialog1
                // extends android.app.DialogFragment.
                new MonthYearPickerDialog1().show(getFragmentManager(), "MonthYearPickerDialog");

            }
        });
        tv_month.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // set() writes tv_month before tv_year, so on a confirmed pick this watcher runs
                // first and moves the picked values into the fields.
                month_short = m;
                year_short = y;
                if (connectionDetector.isConnectingToInternet()) {
                    new DisplayAttendance().execute(String.valueOf(m), String.valueOf(y));
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher fetches with m and y directly and leaves month_short and year_short
                // alone, since the tv_month watcher has just updated them. Because set() changes
                // both views, each confirmed pick starts two fetches for the same month and year.
                if (connectionDetector.isConnectingToInternet()) {
                    new DisplayAttendance().execute(String.valueOf(m), String.valueOf(y));
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs right after onCreate and on every return, with no connectivity check. It
        // fetches the month and year last shown in the text views.
        new DisplayAttendance().execute(String.valueOf(month_short), String.valueOf(year_short));
    }

    @Override
    protected void onDestroy() {
        // The identity check clears the statics only while they are still this instance's views.
        // If a newer instance has already taken them over in initComponets, they are left for it,
        // so its set() calls keep working.
        if (tv_month == findViewById(R.id.tv_month)) {
            tv_month = null;
            tv_year = null;
        }
        super.onDestroy();
    }

    /**
     * Writes the totals and attaches a new adapter over beanlist; the same LinearLayoutManager is
     * set again each time.
     */
    public void updateData() {
        tv_present.setText(getString(R.string.total_present_col) + " " + String.valueOf(pre));
        tv_absent.setText(getString(R.string.total_absent_col) + " " + String.valueOf(abs));
        rv.setLayoutManager(lm);
        adapter = new StudentAttendanceReportAdapter(activity, beanlist);
        rv.setAdapter(adapter);
    }

    /**
     * OK stores the pickers' values in y and m and then calls set(), which reads them. Cancel and
     * the back icon close the dialog without touching m, y or the data shown. The month picker
     * opens on the current month, not on the last pick.
     */
    @SuppressLint("ValidFragment")
    public static class MonthYearPickerDialog1 extends DialogFragment {


        private DatePickerDialog.OnDateSetListener listener;


        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            Calendar cal = Calendar.getInstance();
            View dialog = inflater.inflate(R.layout.month_year_dialog, null);
            final NumberPicker monthPicker = dialog.findViewById(R.id.picker_month);
            final NumberPicker yearPicker = dialog.findViewById(R.id.picker_year);
            ImageView ivDialogBack = dialog.findViewById(R.id.ivBack);
            // Months run 1 to 12, the range that set() maps to names and that the service
            // receives.
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

            int year = cal.get(Calendar.YEAR);
            // Years run from the year before the current one up to MAX_YEAR, so a school year that
            // began last year, such as last December seen in January, can be chosen.
            yearPicker.setMinValue((year - 1));
            yearPicker.setMaxValue((MAX_YEAR));
            yearPicker.setValue(year);
            ivDialogBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            builder.setView(dialog)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            y = yearPicker.getValue();
                            m = monthPicker.getValue();
                            set();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MonthYearPickerDialog1.this.getDialog().cancel();
                        }
                    });
            return builder.create();
        }

        private static final int MAX_YEAR = 2099;
    }

    /**
     * Maps m to an English month name and writes it and y into the static views, which fires their
     * text watchers and so the fetch. For example, m = 3 writes "March". The year is written after
     * the month so the tv_month watcher sees the new y.
     */
    public static void set() {

        if (m == 1) {
            mon = "January";
        } else if (m == 2) {
            mon = "February";
        } else if (m == 3) {
            mon = "March";
        } else if (m == 4) {
            mon = "April";
        } else if (m == 5) {
            mon = "May";
        } else if (m == 6) {
            mon = "June";
        } else if (m == 7) {
            mon = "July";
        } else if (m == 8) {
            mon = "August";
        } else if (m == 9) {
            mon = "September";
        } else if (m == 10) {
            mon = "October";
        } else if (m == 11) {
            mon = "November";
        } else if (m == 12) {
            mon = "December";
        }


        tv_month.setText(mon);
        tv_year.setText(String.valueOf(y));


    }


    /**
     * Fetches one month of records for the logged-in user off the UI thread and shows totals and
     * rows on it. It must be executed with two arguments, month then year.
     */
    private class DisplayAttendance extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // bringToFront keeps the loader above the list while it is visible.
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayAttendance);
            request.addProperty("token", Webservice.Token);
            request.addProperty("month", strings[0]);
            request.addProperty("year", strings[1]);
            // user_id comes from the stored login, so the report is always for the signed-in
            // account.
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            sse.dotNet = true;
            sse.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(Webservice.NAMESPACE + Webservice.displayAttendance, sse,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // A fault or a non-primitive reply is caught and leaves the result null, which
                // onPostExecute reports with the data-not-available toast.
                resultString = (SoapPrimitive) sse.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = resultString == null ? null : resultString.toString();
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            ivLoader.setVisibility(View.GONE);
            // Both null and "[]" take the else branch and show the data-not-available toast,
            // leaving the list and totals as they were.
            if ((s != null) && !(s.equals("[]"))) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        if (beanlist.size() > 0) {
                            beanlist.clear();
                            pre = 0;
                            abs = 0;
                        }
                        // The list is made visible again here because a reply with another Success
                        // value hides it.
                        rv.setVisibility(View.VISIBLE);
                        JSONArray r = jsonObject.getJSONArray("result");
                        Gson gson1 = new Gson();
                        AttendanceBean bean = new AttendanceBean();
                        for (int i = 0; i < r.length(); i++) {
                            bean = gson1.fromJson(r.get(i).toString(), AttendanceBean.class);
                            // Status "true" counts as present and "false" as absent, ignoring
                            // case; any other value is listed but counted in neither. For example,
                            // true, FALSE, true gives pre 2, abs 1 and three rows.
                            if (bean.getAtt_status().equalsIgnoreCase("true")) {
                                pre++;
                            }
                            if (bean.getAtt_status().equalsIgnoreCase("false")) {
                                abs++;
                            }
                            beanlist.add(bean);
                        }
                        // An empty result writes the totals and refreshes the existing adapter, if
                        // any, which shares beanlist.
                        if (beanlist.size() > 0) {
                            updateData();
                        } else {
                            tv_present.setText(getString(R.string.total_present_col) + " " + String.valueOf(pre));
                            tv_absent.setText(getString(R.string.total_absent_col) + " " + String.valueOf(abs));
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A Success other than "1" hides the list and shows zero totals but keeps
                        // beanlist, pre and abs, which the next successful reply clears.
                        Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                        rv.setVisibility(View.GONE);
                        tv_present.setText(getString(R.string.total_present_col) + " 0");
                        tv_absent.setText(getString(R.string.total_absent_col) + " 0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }


}
