/*
 * Lists the queries a student has raised on one homework item and lets them submit new ones, both
 * through SOAP calls. The homework id and title come from the "hw_id" and "subject" intent extras.
 * If either extra is missing, hm_id stays "" and is still sent. displayFeedbackData loads the list
 * and binds the inline submit button, and fbCreateQuery opens a dialog with its own input. Both
 * submit paths start InsertHomeworkQuery, which reloads the list on success. Replies are JSON with
 * a "Success" flag; list entries in "result" become StudentQueryResponseBean objects via Gson.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayQueryAdapter;
import in.android.bean.StudentQueryResponseBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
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

public class DisplayRecentQueryActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvToolbarTitle;
    private RecyclerView rvData;
    private LinearLayout fbCreateQuery;
    private ImageView ivLoader;
    /**
     * Refilled on each successful load and handed to a new adapter by setQueryData.
     */
    private List<StudentQueryResponseBean> studentQueryResponseBeanList;
    private DisplayQueryAdapter displayQueryAdapter;
    /**
     * Read by displayFeedback at request time and passed to InsertHomeworkQuery. It defaults to ""
     * so a request never sends null.
     */
    private String hm_id = "";
    private LoginPreference loginPreference;
    private Activity activity = this;
    private String TAG = "DisplayRecentQueryActivity";
    private ConnectionDetector detector;
    private EditText etQuery;
    private TextView lnrSubmitQry;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_recent_query);
        // initView must run before the extras are read, because the subject is written into
        // tvToolbarTitle.
        initView();
        initVariable();
        // Both extras are required. With only "hw_id" present, hm_id is not set and the toolbar
        // title is left unchanged.
        if (getIntent().hasExtra("hw_id") && getIntent().hasExtra("subject")) {
            Log.e(TAG, "onCreate: " + "hw_id" + getIntent().hasExtra("hw_id"));
            hm_id = getIntent().getStringExtra("hw_id");
            tvToolbarTitle.setText(getIntent().getStringExtra("subject"));
            Log.e(TAG, "hw_id" + hm_id);
        }
        // Runs after hm_id is set, so the first fetch uses the intent's homework id.
        displayFeedbackData();

    }

    private void initVariable() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        studentQueryResponseBeanList = new ArrayList<>();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        rvData = findViewById(R.id.rvData);
        fbCreateQuery = findViewById(R.id.fbCreateQuery);
        fbCreateQuery.setOnClickListener(this);
        ivLoader = findViewById(R.id.ivLoader);
        etQuery = findViewById(R.id.etQuery);
        lnrSubmitQry = findViewById(R.id.lnrSubmitQry);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);

    }

    public void displayFeedbackData() {
        // The connectivity check guards only the list fetch. The submit listener below is bound
        // either way, and submissions start without checking.
        if (detector.isConnectingToInternet())
            new displayFeedback().execute();
        else
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();

        lnrSubmitQry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String query = etQuery.getText().toString().trim();
                // The input is trimmed first, so whitespace-only text such as "   " becomes "" and
                // shows the prompt toast.
                if (query.length() > 0 && !TextUtils.isEmpty(query)) {
                    // Argument order is homework id, then query text, matching params[0] and
                    // params[1] in InsertHomeworkQuery.
                    new InsertHomeworkQuery().execute(hm_id, query);
                } else {
                    Toast.makeText(activity, getString(R.string.please_enter_your_query), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.fbCreateQuery) {
            // Passes the current hm_id, which is "" when the intent extras were missing.
            showQueryDialog(hm_id);
        }
    }

    /**
     * The dialog inflates its own etQuery and lnrSubmitQry, which shadow the activity fields. It
     * is not cancelable, so only img_back or a valid submit closes it.
     */
    private void showQueryDialog(final String hw_id) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.query_dialog, null);
        alert.setView(inflate);
        alert.setCancelable(false);
        AlertDialog dialog = alert.create();
        ImageView imgBack = inflate.findViewById(R.id.img_back);
        final EditText etQuery = inflate.findViewById(R.id.etQuery);
        LinearLayout lnrSubmitQry = inflate.findViewById(R.id.lnrSubmitQry);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lnrSubmitQry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = etQuery.getText().toString().trim();
                if (query.length() > 0 && !TextUtils.isEmpty(query)) {
                    new InsertHomeworkQuery().execute(hw_id, query);
                    // The dialog closes as soon as the task starts, before the server answers, so
                    // a failed insert is reported by toast after the dialog is gone.
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, getString(R.string.please_enter_your_query), Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }


    /**
     * Builds a new adapter over the current list each time rather than notifying an existing one.
     */
    private void setQueryData() {
        displayQueryAdapter = new DisplayQueryAdapter(activity, studentQueryResponseBeanList);
        rvData.setAdapter(displayQueryAdapter);
    }

    /**
     * Shows no loader and only reports the outcome by toast, then refreshes the list on success.
     */
    private class InsertHomeworkQuery extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.INSERT_HOMEWORK_QUERY);
            request.addProperty("token", Webservice.Token);
            // Expects exactly two arguments; both callers pass homework id and query text.
            request.addProperty("hm_id", params[0]);
            request.addProperty("query", params[1]);
            request.addProperty("create_by", loginPreference.getId());
            // Along with "create_by" and "token", this identifies the author and institute to the
            // service.
            request.addProperty("ins_id", loginPreference.getInstituteID());

            String response = null;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // Makes ksoap2 format the envelope the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + Webservice.INSERT_HOMEWORK_QUERY);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Network or parse failures are only printed, so getResponse below fails and the
                // task returns null.
                httpTransport.call(Webservice.NAMESPACE + Webservice.INSERT_HOMEWORK_QUERY, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive primitive = null;
            try {
                // A non-primitive reply raises ClassCastException, caught by the generic catch, so
                // response stays null.
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (primitive != null) {
                response = primitive.toString();
            }
            // Releases the connection whether or not the call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // A null response or "[]" is reported as a failed insert.
            if (response != null && !response.equals("[]")) {
                Log.d(TAG, "result--" + response);
                try {
                    // Malformed JSON or a missing "Success" key goes to the JSONException branch
                    // and is reported as a failed add.
                    JSONObject jsonObject = new JSONObject(response);
                    String str = jsonObject.getString("Success");
                    if (str.equals("1")) {
                        Toast.makeText(activity, getString(R.string.query_added_successfully), Toast.LENGTH_SHORT).show();
                        // Clears the inline input even when the query came from the dialog, whose
                        // EditText is separate.
                        etQuery.setText("");
                        // Reloads the list so the new query appears. This call skips the
                        // connectivity check.
                        new displayFeedback().execute();
                    } else {
                        Toast.makeText(activity, getString(R.string.problem_with_add_query_process), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.problem_with_add_query_process), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getString(R.string.problem_with_add_query_process), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }


    /**
     * Loads the queries for hm_id and the logged-in student, showing the animated loader while the
     * call runs.
     */
    private class displayFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_HOMEWORK_QUERY_FOR_STUDENT);
            request.addProperty("token", Webservice.Token);
            // Reads the field when the task runs, so a later change to hm_id affects later loads.
            request.addProperty("hm_id", hm_id);
            request.addProperty("std_id", loginPreference.getId());

            String response = null;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Same transport pattern as InsertHomeworkQuery: every failure path ends in a null
            // return.
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_HOMEWORK_QUERY_FOR_STUDENT, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive primitive = null;
            try {
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (primitive != null) {
                response = primitive.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            Log.e(TAG, "onPostExecute: " + response);
            // "[]" hides the loader and leaves the list unchanged with no toast. Only a null reply
            // shows the connection message, via the else-if below.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String str = jsonObject.getString("Success");
                    if (str.equals("1")) {
                        // Clearing before refilling keeps repeated loads, such as the one after an
                        // insert, from duplicating entries.
                        if (studentQueryResponseBeanList.size() > 0) {
                            studentQueryResponseBeanList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        StudentQueryResponseBean studentQueryResponseBean;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            studentQueryResponseBean = gson.fromJson(jsonArray.get(i).toString(), StudentQueryResponseBean.class);
                            studentQueryResponseBeanList.add(studentQueryResponseBean);
                        }
                    } else {
                        // The list is not cleared here, so when "Success" is not "1" the rebuilt
                        // adapter below still shows the previous entries.
                        Toast.makeText(activity, getString(R.string.no_query_available), Toast.LENGTH_SHORT).show();
                    }
                    // Runs in both branches, so the adapter is rebuilt even when no new data
                    // arrived.
                    setQueryData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON and any other parse failure are both reported with the connection
                    // message, not a data error.
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            } else if (response == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }


}
