/*
 * Fetches the logged-in student's progress for one month and shows it twice: as a column chart
 * with one bar per title, and as a list below it. onCreate turns the month name from the intent
 * into a month number, then starts displayProgress if the device is online. The task calls
 * DisplayProgress on the main service with the student, institute, medium, month and year, and
 * fills progressList from the result array. Back on the main thread, it either draws the chart and
 * sets the list adapter or shows the no-data text.
 */
package in.android.gyansaurabhstudent.studentProgressChart.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studentProgressChart.adapter.StudentProgressChartAdapter;
import in.android.gyansaurabhstudent.studentProgressChart.bean.StudentProgressBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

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
 * One month's progress (each title's mark out of 10) as a column chart and a list. Started by
 * DisplayMonthActivity with "month" as a name ("January") and "year".
 */
public class DisplayChartActivity extends AppCompatActivity {
    /**
     * Kept as a field so the inner task and listeners can use the activity as a context.
     */
    private Activity activity = this;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle, txt_nodata;
    private ColumnChartView chart;
    private RecyclerView rvData;
    /**
     * Filled by the task, then read by drawChart and by the list adapter, which both use this same
     * list.
     */
    private ArrayList<StudentProgressBean> progressList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * month ends up as a number string such as "3", or as the raw name if parsing failed. Either
     * way it is sent as is.
     */
    private String month = "", year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_progress_chart);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivLoader = findViewById(R.id.ivLoader);
        txt_nodata = findViewById(R.id.txt_nodata);
        chart = findViewById(R.id.chart);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        progressList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        year = getIntent().getStringExtra("year");
        String monthName = getIntent().getStringExtra("month");
        // The title shows the month name as received, before conversion.
        tvTitle.setText(monthName + " " + year);
        try {
            Calendar calendar = Calendar.getInstance();
            // Only English month names parse. "March" yields Calendar.MONTH 2, so month becomes
            // "3". A name the format cannot read falls back to the raw text.
            calendar.setTime(new SimpleDateFormat("MMMM", Locale.ENGLISH).parse(monthName));
            month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        } catch (ParseException e) {
            month = monthName;
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Without a connection nothing is loaded, and the screen stays empty apart from the toast.
        if (detector.isConnectingToInternet()) {
            new displayProgress().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one column per entry, in list order. Each progress value must parse as a float.
     */
    private void drawChart() {
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < progressList.size(); i++) {
            // Sets the bar height: "9.3" gives a column 9.3 high against the left axis.
            float value = Float.parseFloat(progressList.get(i).getProgress());
            List<SubcolumnValue> values = new ArrayList<>();
            // the label is the value as the service gives it (9.3, not the default rounded 9)
            values.add(new SubcolumnValue(value, Color.parseColor("#fc9f2c")).setLabel(progressList.get(i).getProgress()));
            columns.add(new Column(values).setHasLabels(true));
            // Axis value i matches the column index, so each bar sits above its own title.
            axisValues.add(new AxisValue(i).setLabel(progressList.get(i).getTitle()));
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(axisValues));
        // The left axis draws grid lines across the chart.
        data.setAxisYLeft(new Axis().setHasLines(true));
        chart.setColumnChartData(data);
    }

    private class displayProgress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an animated loader from a raw resource until the reply arrives.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayProgress);
            request.addProperty("token", Webservice.Token);
            // Student, institute and medium come from the stored login, while month and year come
            // from onCreate.
            request.addProperty("std_id", loginPreference.getId());
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("med", loginPreference.getMedium());
            request.addProperty("month", month);
            request.addProperty("year", year);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // Uses the main service URL, not the student wall one.
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // Network and parse errors are only logged. The response then stays null, and the
                // task returns null.
                transport.call(Webservice.NAMESPACE + Webservice.DisplayProgress, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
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
            // Closes the connection whatever the outcome, before returning.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            // Cleared first, so a repeated run does not append to the old entries.
            progressList.clear();
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A Success other than "1" leaves the list empty, which leads to the no-data
                    // text.
                    if (obj.getString("Success").equals("1")) {
                        JSONArray jsonArray = obj.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson maps each array element to a StudentProgressBean by field name.
                            progressList.add(gson.fromJson(jsonArray.get(i).toString(), StudentProgressBean.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only a non-empty list draws the chart and fills the list. An error, "[]" or an empty
            // result shows the no-data text.
            if (progressList.size() > 0) {
                txt_nodata.setVisibility(View.GONE);
                drawChart();
                rvData.setAdapter(new StudentProgressChartAdapter(activity, progressList));
            } else {
                txt_nodata.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(response);
        }
    }
}
