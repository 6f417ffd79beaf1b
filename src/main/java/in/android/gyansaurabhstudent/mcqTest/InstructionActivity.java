/*
 * Shows one MCQ exam's details from the launching Intent's extras and, once the user confirms,
 * downloads that exam's questions over SOAP before opening ExamStartActivity. onCreate builds the
 * helpers, binds the views and copies the extras into fields, then wires the buttons. The start
 * dialog picks one of two AsyncTasks from the "source" extra. Each task calls its web method in
 * doInBackground, then on the UI thread parses the JSON reply, replaces the locally stored
 * questions through DataHelper and forwards the exam's title, time, marks and id. The loader image
 * stays visible from the start of the request until its result arrives.
 */
package in.android.gyansaurabhstudent.mcqTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mcqTest.bean.ExamTestBean;
import in.android.gyansaurabhstudent.mcqTest.database.DataHelper;
import in.android.preference.LoginPreference;

import java.io.IOException;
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

public class InstructionActivity extends AppCompatActivity {

    private TextView examiner_name,exam_by,exam_stream,total_marks,total_question;
    private TextView mark_per_que,exam_time,exam_msg,test_start,tvTitle,tvExamName;
    private ImageView ivLoader,ivBack;
    private String TAG = "InstructionActivity";
    private Activity activity = this;
    /**
     * Filled from the extras by setDisplayData and passed on unchanged as extras to
     * ExamStartActivity. source chooses the download path, and tid is the test id sent to the
     * service.
     */
    private  String tid,examname,ttime,tmk,tque,tpmk,source;
    private DataHelper dataHelper;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        // initVariables runs first so that detector exists before the start button can be pressed.
        // initComponents also copies the extras into fields through setDisplayData, so source and
        // tid are set before any click can read them.
        initVariables();
        initComponents();
        setListners();
    }

    private void initVariables() {
        dataHelper = new DataHelper(activity);
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    @SuppressLint("SetTextI18n")
    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.exam_details));
        tvExamName = findViewById(R.id.tvExamName);
        examiner_name = findViewById(R.id.examiner_name);
        exam_by = findViewById(R.id.exam_by);
        exam_stream = findViewById(R.id.exam_stream);
        total_marks = findViewById(R.id.total_marks);
        total_question = findViewById(R.id.total_question);
        mark_per_que =findViewById(R.id.mark_per_que);
        exam_time =findViewById(R.id.exam_time);
        exam_msg = findViewById(R.id.exam_msg);
        test_start = findViewById(R.id.test_start);
        ivLoader = findViewById(R.id.ivLoader);
        setDisplayData();
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        test_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(InstructionActivity.this);
                builder.setTitle(getString(R.string.confirm_msg));
                builder.setMessage(getString(R.string.are_you_sure_you_want_to_start_exam_que));
                // A non-cancelable dialog is not dismissed by the back key or an outside touch, so
                // the user must answer yes or no.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                            // source is matched ignoring case, so "manual" also picks displayTest.
                            // A value matching neither string closes the dialog with no request
                            // and no message.
                            if (source.equalsIgnoreCase("Manual")) {
                                if (detector.isConnectingToInternet()) {
                                    // displayTest ignores this argument and reads the tid field,
                                    // which holds the same value.
                                    new displayTest().execute(tid);
                                } else {
                                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else if (source.equalsIgnoreCase("Databank")) {
                                if (detector.isConnectingToInternet()) {
                                    new displayDatabankTest().execute(tid);
                                } else {
                                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), getString(R.string.you_have_changed_your_mind), Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void setDisplayData() {

        // Each extra is shown as given, and a missing extra leaves its view empty.
        tvExamName.setText(getIntent().getStringExtra("title"));
        examiner_name.setText(getIntent().getStringExtra("examiner_name"));
        exam_by.setText(getIntent().getStringExtra("exam_by"));
        exam_stream.setText(getIntent().getStringExtra("standard"));
        total_marks.setText(getIntent().getStringExtra("total_marks"));
        mark_per_que.setText(getIntent().getStringExtra("que_marks"));
        total_question.setText(getIntent().getStringExtra("no_of_que"));
        exam_msg.setText(getIntent().getStringExtra("note"));
        // The time extra is followed by a space and the localized minutes string, so "30" is shown
        // as "30 " plus that word.
        exam_time.setText(getIntent().getStringExtra("time") + " " + getString(R.string.minutes));

        examname = getIntent().getStringExtra("title");
        tid = getIntent().getStringExtra("test_id");
        ttime = getIntent().getStringExtra("time");
        tmk = getIntent().getStringExtra("total_marks");
        tque = getIntent().getStringExtra("no_of_que");
        tpmk = getIntent().getStringExtra("que_marks");
        source = getIntent().getStringExtra("source");
    }

    /**
     * Downloads a test that is assembled from the question bank and stores it locally. The first
     * execute argument is the test id.
     */
    private class displayDatabankTest extends AsyncTask<String, String, String> {
        /**
         * Set on the background thread only when the HTTP call throws IOException. onPostExecute
         * reads it to show the connection message.
         */
        private boolean connectionFailed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide loads the animated raw resource into the loader so it plays while the request
            // runs.
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.startDatabankTest);
            request.addProperty("token", Webservice.Token);
            request.addProperty("test_id",params[0]);
            // Besides the test id, the bank query sends the standard saved at login and the
            // medium, subject and chapter list that the launching screen put in the Intent.
            request.addProperty("snd",loginPreference.getStandardId());
            request.addProperty("med",getIntent().getStringExtra("medium"));
            request.addProperty("sub_id",getIntent().getStringExtra("sub_id"));
            request.addProperty("chap_id_list",getIntent().getStringExtra("chap_id_list"));

            Log.e("request_databank", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Formats the envelope the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server to drop the socket after this
                // reply. reset and disconnect below run whether or not the call succeeded,
                // releasing the transport.
                httpTransport.call(Webservice.NAMESPACE + Webservice.startDatabankTest, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                connectionFailed = true;
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            // This stays null if the call failed or the body was not a primitive; the failed cast
            // is caught by the generic handler. A null result makes onPostExecute hide the loader,
            // and a failed call also shows a connection message.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;

            if (response != null) {
                result = response.toString();
            }

            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            if (connectionFailed) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            // A null or "[]" reply counts as no data. The loader is hidden and no other message
            // is shown.
            if (response != null && !response.equals("[]")) {
                Log.e(TAG, "--databank--" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Success is compared as the string "1". Any other value shows the
                    // not_more_post message and keeps the user on this screen.
                    if (object.getString("Success").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        ExamTestBean bean = new ExamTestBean();
                        // Old questions are cleared first so the local table holds only this test.
                        // Rows are numbered from 1 in reply order, so a three-item result is
                        // stored at positions 1, 2 and 3.
                        dataHelper.deleteTestAll();
                        int pos = 1;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), ExamTestBean.class);
                            dataHelper.insertTest(pos, bean.getQue_id(), bean.getQue(), bean.getImage(), bean.getType(), bean.ans_a, bean.ans_b, bean.ans_c, bean.ans_d, bean.right_ans);
                            pos++;
                        }
                        // The exam details go on as extras. finish removes this screen, so
                        // pressing back from the exam does not come back to it.
                        Intent i = new Intent(activity, ExamStartActivity.class);
                        i.putExtra("examname", examname);
                        i.putExtra("ttime", ttime);
                        i.putExtra("tmk", tmk);
                        i.putExtra("tque", tque);
                        i.putExtra("test_id", tid);
                        i.putExtra("tpmk", tpmk);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.not_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Follows the same flow as displayDatabankTest for a manually created test. Its request
     * carries only the token and the tid field.
     */
    private class displayTest extends AsyncTask<String, String, String> {
        private boolean connectionFailed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.startTest);
            request.addProperty("token", Webservice.Token);
            request.addProperty("test_id",tid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.startTest, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                connectionFailed = true;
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
            String result = null;

            if (response != null) {
                result = response.toString();
            }

            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            if (connectionFailed) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            // Same handling as the databank path: null or "[]" shows nothing more, and Success
            // must be "1".
            if (response != null && !response.equals("[]")) {
                Log.e(TAG, "--" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("Success").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        ExamTestBean bean = new ExamTestBean();
                        dataHelper.deleteTestAll();
                        int pos = 1;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), ExamTestBean.class);
                            dataHelper.insertTest(pos, bean.getQue_id(), bean.getQue(), bean.getImage(), bean.getType(), bean.ans_a, bean.ans_b, bean.ans_c, bean.ans_d, bean.right_ans);
                            pos++;
                        }
                        Intent i = new Intent(activity, ExamStartActivity.class);
                        i.putExtra("examname", examname);
                        i.putExtra("ttime", ttime);
                        i.putExtra("tmk", tmk);
                        i.putExtra("tque", tque);
                        i.putExtra("test_id", tid);
                        i.putExtra("tpmk", tpmk);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.not_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }
}
