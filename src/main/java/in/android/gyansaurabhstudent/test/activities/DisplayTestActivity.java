/*
 * Loads the student's daily tests from a SOAP service and lists them grouped by month, with a
 * toolbar search that filters the list. onCreate looks up the views, starts the background request
 * and then wires the listeners. The AsyncTask shows an animated loader and calls the service off
 * the main thread. Back on the main thread it parses the JSON reply with Gson and hands the
 * distinct sorted months plus all results to TestMasterMonthAdapter. The search field feeds every
 * text change to that adapter's filter, so searching has an effect only once a successful load has
 * created the adapter.
 */
package in.android.gyansaurabhstudent.test.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.test.adapter.TestMasterMonthAdapter;
import in.android.gyansaurabhstudent.test.bean.TestListBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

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

public class DisplayTestActivity extends AppCompatActivity {

    private DisplayTestActivity activity;
    private String TAG = "DisplayTestActivity";
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private ImageView ivBack,ivSearchBack,ivSearch;
    public RecyclerView rvData;
    private LinearLayoutManager lm;
    private ImageView ivLoader;
    private TextView tvTitle,txtNoTest;
    List<TestListBean> testListBeans;
    private LinearLayout lnrSearch,lnrToolbar;
    private EditText etSearch;
    private TestMasterMonthAdapter testMasterMonthAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_test);

        // initComponets must run before initVariables, because execute() calls onPreExecute at
        // once on this thread and that uses ivLoader; initToolbar must come before setListeners,
        // which attaches to the toolbar views it finds.
        initComponets();
        initToolbar();
        initVariables();
        setListeners();
    }

    public void initVariables(){
        activity = this;
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        // Without a connection no request is sent, and the screen shows only the toast.
        if (detector.isConnectingToInternet()){
            new displayDailyTest().execute();
        }else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar(){
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle.setText(getString(R.string.test));

        ivSearch = findViewById(R.id.ivSearch);
        lnrSearch = findViewById(R.id.lnrSearch);
        ivSearchBack = findViewById(R.id.ivSearchBack);
        etSearch = findViewById(R.id.etSearch);
        lnrToolbar = findViewById(R.id.lnrToolbar);
    }

    public void initComponets(){
        rvData = findViewById(R.id.rvData);
        ivLoader = findViewById(R.id.ivLoader);
        lm = new LinearLayoutManager(activity);

        txtNoTest = findViewById(R.id.txtNoTest);
    }

    public void setListeners(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Returns from search mode to the plain toolbar and hides the keyboard; the typed text and
        // any applied filter are left as they are.
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrSearch.setVisibility(View.GONE);
                lnrToolbar.setVisibility(View.VISIBLE);

                Webservice.hideKeyboard(activity);
            }
        });


        // Swaps the toolbar for the search bar, focuses the field and asks for the soft keyboard
        // so typing can start at once.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrSearch.setVisibility(View.VISIBLE);
                lnrToolbar.setVisibility(View.GONE);

                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before a successful load testMasterMonthAdapter is null; the exception this
                // raises is caught and printed, so early typing changes nothing.
                try {
                    testMasterMonthAdapter.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    void filter(String text){
    }



    /**
     * Each execute sends one request; the reply string, or null on any failure, reaches
     * onPostExecute on the main thread.
     */
    private class displayDailyTest extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader stays visible until onPostExecute hides it, whatever the outcome.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds a SOAP 1.1 request for the student's daily tests, naming the student by
            // token, id, standard with stream, class and medium from the saved login.
            final SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.DISPLAY_DAILY_TEST_FOR_STUDENT);
            SoapSerializationEnvelope envelope=null;
            envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            request.addProperty("token", Webservice.Token);
            request.addProperty("student_id", loginPreference.getId());
            request.addProperty("snd", loginPreference.getStandardId()+loginPreference.getStreamId());
            request.addProperty("_class", loginPreference.getSClass());
            request.addProperty("med", loginPreference.getMedium());

            // dotNet makes ksoap2 encode the envelope in the style .NET web services expect.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            Log.e(TAG,"request--"+Webservice.DISPLAY_DAILY_TEST_FOR_STUDENT);
            SoapPrimitive resultsStr = null;
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Asks the server to close the connection after the reply; transport and parse
                // errors are only printed, and the code still goes on to read whatever response
                // the envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.DISPLAY_DAILY_TEST_FOR_STUDENT, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // A fault, a missing response or a reply that is not a single primitive leaves
                // resultsStr null, and that null is returned.
                resultsStr = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            String str_res = null;

            if (resultsStr!=null){
                str_res = resultsStr.toString();
            }
            // Before returning, the transport is reset and its connection is closed.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str_res;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG,"result--"+s);
            ivLoader.setVisibility(View.GONE);

            // A null result shows the connection toast. The literal "[]" ends with the loader
            // hidden, no list and no message.
            if (s==null){
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            if (s!=null){
                if (!s.equals("[]")){
                    try {
                        testListBeans = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(s);
                        // A reply without "Success" throws JSONException, which is printed with no
                        // message to the user; any value other than "1" shows the no-test toast.
                        if (jsonObject.getString("Success").equals("1")){
                            Gson gson = new Gson();
                            Log.e("Response", "onPostExecute: "+s );
                            // Gson parses the whole reply again into TestListBean; the JSONObject
                            // above only serves to read Success.
                            TestListBean dailyTestResponse = gson.fromJson(s, TestListBean.class);
                            ArrayList<String> listdata = new ArrayList<>();
                            List<TestListBean.Result> result = new ArrayList<>();

                            // Collects one month string per result, duplicates included.
                            for(int i =0 ; i< dailyTestResponse.getResult().size(); i++){
                                listdata.add(dailyTestResponse.getResult().get(i).getMonth());
                            }
                            result =dailyTestResponse.getResult();
                            // distinct months, sorted
                            ArrayList<String> selectedItemPeriodId = new ArrayList<String>(new HashSet(listdata));
                            // The order is string order, not calendar order: months "March",
                            // "January", "March" become ["January", "March"].
                            Collections.sort(selectedItemPeriodId);
                            rvData.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
                            // The adapter gets the distinct months and the full result list, and
                            // is kept in a field so the search field can filter it.
                            testMasterMonthAdapter = new TestMasterMonthAdapter(activity,selectedItemPeriodId,result,true);
                            rvData.setAdapter(testMasterMonthAdapter);


                        }else {
                            Toast.makeText(activity, getString(R.string.not_test_avaiable), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(s);
        }
    }


}
