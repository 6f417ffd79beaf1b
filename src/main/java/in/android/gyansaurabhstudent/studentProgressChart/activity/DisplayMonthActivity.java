/*
 * Shows a student's progress as twelve consecutive month tiles and opens a chart for whichever
 * tile is tapped. onCreate finds the views, and then setListeners starts the DispalyProgressMonth
 * task. That task sends the student's login-preference details to a SOAP service and returns the
 * raw JSON string. On success, onPostExecute copies the year and month of the last "result" record
 * into the month and year fields, and updatedata turns them into twelve month names and years
 * written onto the tiles. Each tile's click reads its own month and year text back and passes them
 * as "month" and "year" extras to DisplayChartActivity.
 */
package in.android.gyansaurabhstudent.studentProgressChart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.StreamBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studentProgressChart.bean.StudentProgressBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

public class DisplayMonthActivity extends AppCompatActivity {
    /**
     * The activity as a Context, used by the toasts, intents, Glide, the preference and connection
     * helpers, and the inner task.
     */
    private Activity activity = DisplayMonthActivity.this;

    //Widget
    private ImageView ivBack,ivChart,ivLoader;
    private TextView tvTitle;
    /**
     * linear_month is made visible only when the service reports success; lnr1 to lnr12 are the
     * twelve clickable tiles, in display order.
     */
    private LinearLayout linear_month,lnr10,lnr11,lnr12,lnr9
            ,lnr8,lnr7,lnr6,lnr5,lnr4,lnr3,lnr2,lnr1;

    //Object
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;

    //Widget
    private TextView tv_month1,tv_month2,tv_month3,tv_month4,
            tv_month5,tv_month6,tv_month7,tv_month8,tv_month9,tv_month10
            ,tv_month11,tv_month12;
    /**
     * The month and year texts are both display and data: each tile's listener reads them back as
     * its intent extras, so a tile always sends exactly what it shows.
     */
    private TextView tv_year1,tv_year2,tv_year3,tv_year4,
            tv_year5,tv_year6,tv_year7,tv_year8,tv_year9,tv_year10
            ,tv_year11,tv_year12;

    //Variable
    private int month, year;

    //List Object
    private ArrayList<StudentProgressBean> detailist;
    /**
     * detailist collects the "result" records and detailist2 the "result1" records; both are
     * cleared before each refill.
     */
    private ArrayList<StudentProgressBean> detailist2;
    /**
     * list holds the twelve month names in calendar order with ids "1" to "12"; list2 holds the
     * same names rotated into tile order, with the tile position as id.
     */
    private java.util.ArrayList<StreamBean> list, list2;
    /**
     * Boxed year numbers kept parallel to list2, so index i is the year shown on tile i+1.
     */
    private ArrayList yearlist ;

    //Override Method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_month);
        initToolbar();
        initVariables();
        // Must run before setListeners, because starting the task calls onPreExecute at once on
        // this thread, and that touches ivLoader.
        initComponets();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.progress_chart));
        ivChart = findViewById(R.id.ivChart);
        // The chart button is shown on this screen and opens StudentProgressGraphActivity when
        // tapped.
        ivChart.setVisibility(View.VISIBLE);
    }

    /**
     * The lists must exist before the task's onPostExecute and updatedata add to them.
     */
    public void initVariables() {
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        yearlist = new ArrayList();
        detailist = new ArrayList<>();
        detailist2 = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    public void initComponets() {
        ivLoader = findViewById(R.id.ivLoader);
        linear_month = findViewById(R.id.linear_month);
        lnr1 = findViewById(R.id.lnr1);
        lnr2 = findViewById(R.id.lnr2);
        lnr3 = findViewById(R.id.lnr3);
        lnr4= findViewById(R.id.lnr4);
        lnr5= findViewById(R.id.lnr5);
        lnr6 = findViewById(R.id.lnr6);
        lnr7 = findViewById(R.id.lnr7);
        lnr8 = findViewById(R.id.lnr8);
        lnr9 = findViewById(R.id.lnr9);
        lnr10 = findViewById(R.id.lnr10);
        lnr11 = findViewById(R.id.lnr11);
        lnr12= findViewById(R.id.lnr12);
        tv_month1 = findViewById(R.id.tv_month1);
        tv_month2 = findViewById(R.id.tv_month2);
        tv_month3 = findViewById(R.id.tv_month3);
        tv_month4 = findViewById(R.id.tv_month4);
        tv_month5 = findViewById(R.id.tv_month5);
        tv_month6 = findViewById(R.id.tv_month6);
        tv_month7 = findViewById(R.id.tv_month7);
        tv_month8 = findViewById(R.id.tv_month8);
        tv_month9 = findViewById(R.id.tv_month9);
        tv_month10 = findViewById(R.id.tv_month10);
        tv_month11 = findViewById(R.id.tv_month11);
        tv_month12 = findViewById(R.id.tv_month12);
        tv_year1 = findViewById(R.id.tv_year1);
        tv_year2 = findViewById(R.id.tv_year2);
        tv_year3 = findViewById(R.id.tv_year3);
        tv_year4 = findViewById(R.id.tv_year4);
        tv_year5 = findViewById(R.id.tv_year5);
        tv_year6 = findViewById(R.id.tv_year6);
        tv_year7 = findViewById(R.id.tv_year7);
        tv_year8 = findViewById(R.id.tv_year8);
        tv_year9 = findViewById(R.id.tv_year9);
        tv_year10 = findViewById(R.id.tv_year10);
        tv_year11 = findViewById(R.id.tv_year11);
        tv_year12 = findViewById(R.id.tv_year12);
    }

    public void setListeners() {
        // Connectivity is checked once, at creation; without a connection only a toast appears and
        // the tiles keep their layout text.
        if (connectionDetector.isConnectingToInternet()){
            // execute runs onPreExecute immediately, then doInBackground off the main thread and
            // onPostExecute back on it.
            new DispalyProgressMonth().execute();
        }else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        ivBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );

        ivChart.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,StudentProgressGraphActivity.class);
                        startActivity(intent);
                    }
                }
        );

        // The text is read at click time, so tapping before the task finishes sends whatever the
        // layout initially holds.
        lnr1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year1.getText().toString());
                        intent.putExtra("month",tv_month1.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year2.getText().toString());
                        intent.putExtra("month",tv_month2.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year3.getText().toString());
                        intent.putExtra("month",tv_month3.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year4.getText().toString());
                        intent.putExtra("month",tv_month4.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr5.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year5.getText().toString());
                        intent.putExtra("month",tv_month5.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        // Same pattern as the other tiles: tile 6 sends its own month and year text.
        lnr6.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year6.getText().toString());
                        intent.putExtra("month",tv_month6.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr7.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year7.getText().toString());
                        intent.putExtra("month",tv_month7.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr8.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year8.getText().toString());
                        intent.putExtra("month",tv_month8.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr9.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year9.getText().toString());
                        intent.putExtra("month",tv_month9.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr10.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year10.getText().toString());
                        intent.putExtra("month",tv_month10.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        lnr11.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year11.getText().toString());
                        intent.putExtra("month",tv_month11.getText().toString());
                        startActivity(intent);
                    }
                }
        );

        // Tile 12 is the last in the window and shows the month eleven months after tile 1.
        lnr12.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity,DisplayChartActivity.class);
                        intent.putExtra("year",tv_year12.getText().toString());
                        intent.putExtra("month",tv_month12.getText().toString());
                        startActivity(intent);
                    }
                }
        );
    }

    /**
     * Builds the twelve-month window that starts at the month and year taken from the last
     * "result" record, then writes names and years onto the tiles. It is called only when "result"
     * is not empty. It changes the month and year fields in place, so afterwards they point one
     * past the last tile.
     */
    public void updatedata(){
        // Appended on every call, so each call adds another twelve entries after the first ones.
        list.add(new StreamBean("1", "January"));
        list.add(new StreamBean("2", "February"));
        list.add(new StreamBean("3", "March"));
        list.add(new StreamBean("4", "April"));
        list.add(new StreamBean("5", "May"));
        list.add(new StreamBean("6", "June"));
        list.add(new StreamBean("7", "July"));
        list.add(new StreamBean("8", "August"));
        list.add(new StreamBean("9", "September"));
        list.add(new StreamBean("10", "October"));
        list.add(new StreamBean("11", "November"));
        list.add(new StreamBean("12", "December"));

        // The server month is taken as 1 to 12; decrementing turns it into a 0-based index into
        // list, so January (1) becomes 0.
        month--;

        // Example: server month 11 and year Y give index 10. Tiles 1 and 2 get November and
        // December of Y. On the third pass month reaches 12, wraps to 0 and year becomes Y+1, so
        // tiles 3 to 12 get January to October of Y+1.
        for (int i = 0; i < list.size(); i++) {
            // Wrapping past December starts a new year, so every tile after the wrap carries the
            // incremented year.
            if (month==12){
                month=0;
                year=year+1;
                // The id here is the tile position i, not the month number.
                list2.add(new StreamBean(i+"",list.get((month)).getName()));
                yearlist.add(year);
            }
            else{
                list2.add(new StreamBean(i+"",list.get((month)).getName()));
                yearlist.add(year);
            }

            // Advanced after each tile, so the next pass either reads the following month or
            // reaches 12 and triggers the wrap.
            month++;
        }
        // Exactly twelve entries were added in tile order, so indexes 0 to 11 map to tiles 1 to
        // 12.
        tv_month1.setText(list2.get(0).getName());
        tv_month2.setText(list2.get(1).getName());
        tv_month3.setText(list2.get(2).getName());
        tv_month4.setText(list2.get(3).getName());
        tv_month5.setText(list2.get(4).getName());
        tv_month6.setText(list2.get(5).getName());
        tv_month7.setText(list2.get(6).getName());
        tv_month8.setText(list2.get(7).getName());
        tv_month9.setText(list2.get(8).getName());
        tv_month10.setText(list2.get(9).getName());
        tv_month11.setText(list2.get(10).getName());
        tv_month12.setText(list2.get(11).getName());

        // yearlist was filled in the same passes as list2, so each tile's year matches its month,
        // including across a December wrap.
        tv_year1.setText((yearlist.get(0)).toString());
        tv_year2.setText((yearlist.get(1)).toString());
        tv_year3.setText((yearlist.get(2)).toString());
        tv_year4.setText((yearlist.get(3)).toString());
        tv_year5.setText((yearlist.get(4)).toString());
        tv_year6.setText((yearlist.get(5)).toString());
        tv_year7.setText((yearlist.get(6)).toString());
        tv_year8.setText((yearlist.get(7)).toString());
        tv_year9.setText((yearlist.get(8)).toString());
        tv_year10.setText((yearlist.get(9)).toString());
        tv_year11.setText((yearlist.get(10)).toString());
        tv_year12.setText((yearlist.get(11)).toString());
    }

    /**
     * Fetches the month data: it shows an animated loader, makes the SOAP call in the background,
     * and parses the JSON and fills the tiles on the main thread.
     */
    private class DispalyProgressMonth extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            // Glide plays the raw progress resource in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... args) {
            // The method name serves as the SOAP operation, and the same name is appended to the
            // namespace to form the SOAP action.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayProgressMonth);
            // The token plus the student's id, standard, class, institute and medium from
            // LoginPreference identify whose progress is returned.
            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", loginPreference.getId());
            request.addProperty("snd", loginPreference.getStandardId());
            request.addProperty("_class", loginPreference.getSClass());
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("med", loginPreference.getMedium());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the style expected by .NET-based services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header asks the server to drop the connection after this
                // single exchange.
                transport.call(Webservice.NAMESPACE + Webservice.DisplayProgressMonth, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                // Errors are only printed, so execution continues to getResponse, which then
                // throws or yields nothing, and res stays null.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected as one primitive holding a JSON string; any other result
                // or fault is caught below and leaves response null.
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
            // The transport is reset and its connection closed whether or not the call succeeded.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null means the call or the response failed. onPostExecute then shows a toast.
            return res;
        }

        @Override
        protected void onPostExecute(String response) {
            // The loader is hidden first, so it disappears on every outcome, including a parse
            // failure.
            ivLoader.setVisibility(View.GONE);
            // Null shows a connection toast; an empty array is ignored silently.
            if (response == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            if (response != null && !response.equals("[]")) {
                try {
                    Log.e("Chat Tab", "--" + response);
                    // The body must be a JSON object with a string "Success" and arrays "result"
                    // and "result1"; a missing key throws JSONException, which is caught below
                    // without any toast.
                    JSONObject obj = new JSONObject(response);
                    // Only the string "1" counts as success; any other value shows the no-data
                    // toast.
                    boolean Success = (obj.getString("Success").equals("1"));
                    if (Success) {
                        linear_month.setVisibility(View.VISIBLE);
                        // Clearing first keeps records from an earlier response out of the lists.
                        if (detailist.size() > 0) {
                            detailist.clear();
                        }
                        if (detailist2.size() > 0) {
                            detailist2.clear();
                        }

                        Gson gson = new Gson();
                        JSONArray jray1 = obj.getJSONArray("result");
                        StudentProgressBean studentProgresschartDetail = new StudentProgressBean();
                        // Every record overwrites year and month, so the last record in "result"
                        // sets the starting tile. An empty "result" leaves month at 0, so
                        // updatedata is skipped in that case.
                        for (int i = 0; jray1.length() > i; i++) {
                            // Gson maps each array element separately into a StudentProgressBean.
                            studentProgresschartDetail = gson.fromJson(jray1.get(i).toString(), StudentProgressBean.class);
                            detailist.add(studentProgresschartDetail);
                            // The year and month strings must parse as integers; they feed
                            // updatedata's window start.
                            year=Integer.parseInt(detailist.get(i).getYear());
                            month=Integer.parseInt(detailist.get(i).getMonth());
                        }

                        // "result1" records are parsed into detailist2 with the same bean type and
                        // do not affect the tiles.
                        JSONArray jray2 = obj.getJSONArray("result1");
                        StudentProgressBean resultGet1 = new StudentProgressBean();
                        for (int i = 0; jray2.length() > i; i++) {
                            resultGet1 = gson.fromJson(jray2.get(i).toString(), StudentProgressBean.class);
                            detailist2.add(resultGet1);
                        }
                        // Without any "result" record, month and year have no values from the
                        // server, so the tiles are left untouched and a toast explains why.
                        if (jray1.length() > 0) {
                            updatedata();
                        } else {
                            Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // The exception is only printed; the user sees the screen with its layout text
                    // and no message.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }
}
