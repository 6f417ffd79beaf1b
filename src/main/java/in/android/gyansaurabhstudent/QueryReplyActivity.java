/*
 * Shows the conversation thread for one homework query and lets the student post replies to it.
 * When the launching intent carries the query text, its date and hq_Id, the query is placed first
 * in the list as the student's own message and hqId is taken from the extras; otherwise hqId stays
 * 0. displayHomeworkReply fetches the thread over SOAP and rebuilds the shared
 * homeworkQueryReplyResponseList. insertQueryReply posts the typed text and on success starts that
 * fetch again, and the swipe layout repeats the fetch on demand. All network work runs in
 * AsyncTasks whose results are handled on the UI thread.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayQueryReplyAdapter;
import in.android.bean.HomeworkQueryReplyResponse;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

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
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class QueryReplyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Backing list shared by the adapter and both tasks. A successful fetch clears and refills it,
     * and setQueryReplyAdapter builds a new adapter over it each time.
     */
    private List<HomeworkQueryReplyResponse> homeworkQueryReplyResponseList;
    private LinearLayoutManager linearLayoutManager;
    private DisplayQueryReplyAdapter displayQueryReplyAdapter;
    private Activity activity = this;
    private LoginPreference loginPreference;
    private SwipeRefreshLayout swipe_container;
    private ConnectionDetector detector;
    private RecyclerView rvData;
    private CircularImageView logoUser;
    private EditText txtInsertAdminReply;
    private ImageView btnInsertAdminReply;
    private TextView tvToolbarTitle;
    /**
     * Trimmed reply text captured at click time. The insert task reads this field from its
     * background thread.
     */
    private String reply = "";
    /**
     * Query id sent as hq_id with both requests; it is 0 when the intent lacked the expected
     * extras.
     */
    private int hqId = 0;
    private ImageView ivBack;
    private ImageView ivLoader;
    /**
     * True while a swipe-started fetch is pending. It is cleared at the end of every fetch result,
     * whatever started that fetch.
     */
    private boolean setRefresh = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_query_reply);

        // Order matters: initView binds rvData, which initVariable configures. setListener needs
        // the swipe layout and connection detector that initVariable creates.
        initView();
        initVariable();
        setListener();

        // All three extras are required. With any one missing, the list starts empty and hqId is
        // left at 0.
        if (getIntent().hasExtra("query") && getIntent().hasExtra("date") && getIntent().hasExtra("hq_Id")) {

            HomeworkQueryReplyResponse homeworkQueryReplyResponse = new HomeworkQueryReplyResponse();
            // Type s is the same user type this screen sends as user_type when posting a reply.
            homeworkQueryReplyResponse.setType("s");
            homeworkQueryReplyResponse.setReplay(getIntent().getStringExtra("query"));
            homeworkQueryReplyResponse.setCreate_date(getIntent().getStringExtra("date"));
            homeworkQueryReplyResponse.setName(loginPreference.getName());
            homeworkQueryReplyResponse.setImage(loginPreference.getImage());

            homeworkQueryReplyResponseList.add(homeworkQueryReplyResponse);
            tvToolbarTitle.setText(loginPreference.getName());

            // getIntExtra returns the default 0 if hq_Id is absent or was stored as a non-int
            // type.
            hqId = getIntent().getIntExtra("hq_Id", 0);
        }

        String image=loginPreference.getImage();
        // An empty image string skips loading and leaves the view's own drawable. Otherwise
        // Picasso shows ic_user until the download finishes.
        if(image.length()!=0){
            Picasso.with(activity)
                    .load(image)
                    .placeholder(R.drawable.ic_user)
                    .into(logoUser);
        }

        displayQueryReply();
    }

    public void setListener() {
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a swipe-started fetch is pending and the device is online does
                // nothing, and the spinner runs until that fetch's result arrives. When offline,
                // displayQueryReply is called only to stop the spinner and show the connection
                // toast.
                if (!setRefresh && detector.isConnectingToInternet()) {
                    setRefresh = true;
                    displayQueryReply();
                } else if (!detector.isConnectingToInternet()) {
                    displayQueryReply();
                }
            }
        });
    }

    //----------------------------------------- Display Query Reply ---------------------------------------
    public void displayQueryReply() {
        // Connectivity is checked before each task starts. An offline call stops the spinner here,
        // since no task will run to do it.
        if (detector.isConnectingToInternet())
            new displayHomeworkReply().execute();
        else {
            swipe_container.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initVariable() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        swipe_container = findViewById(R.id.swipe_container);

        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);

        homeworkQueryReplyResponseList = new ArrayList<>();
        // Vertical layout in list order, not reversed, so the seeded query or the first fetched
        // entry sits at the top.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_insert_admin_reply) {
            reply = txtInsertAdminReply.getText().toString().trim();
            // Whitespace-only input becomes empty after trim and gets a prompt instead of a
            // request.
            if (reply.length() > 0 && !TextUtils.isEmpty(reply)) {
                new insertQueryReply().execute();
            } else {
                Toast.makeText(activity, getString(R.string.please_enter_reply), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        rvData = findViewById(R.id.rvData);
        logoUser = findViewById(R.id.logo_user);
        txtInsertAdminReply = findViewById(R.id.txt_insert_admin_reply);
        btnInsertAdminReply = findViewById(R.id.btn_insert_admin_reply);

        btnInsertAdminReply.setOnClickListener(this);
        ivLoader=(ImageView)findViewById(R.id.ivLoader);

    }

    /**
     * A fresh adapter is attached after each fetch rather than notifying the old one, then the
     * view scrolls to the last entry. For example, with 5 entries it scrolls to position 4.
     */
    private void setQueryReplyAdapter() {
        displayQueryReplyAdapter = new DisplayQueryReplyAdapter(activity, homeworkQueryReplyResponseList);
        rvData.setAdapter(displayQueryReplyAdapter);
        rvData.smoothScrollToPosition(homeworkQueryReplyResponseList.size() - 1);
    }

    // ---------------------- Insert Query Reply for User --------------------------
    public class insertQueryReply extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            //create our object for our method
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.INSERT_HOMEWORK_QUERY_REPLAY);
            // The request carries hq_id, the reply text, user type s and the logged-in id as
            // create_by. hqId is 0 when the screen was opened without the query extras.
            request.addProperty("token", Webservice.Token);
            request.addProperty("hq_id", hqId);
            request.addProperty("replay", reply);
            request.addProperty("user_type", "s");
            request.addProperty("create_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);
            try {

                // Same transport pattern as the fetch: the Connection close header is sent,
                // failures are only logged, and any failure ends in a null response.
                aht.call(Webservice.NAMESPACE + Webservice.INSERT_HOMEWORK_QUERY_REPLAY, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            //Get the Result here
            SoapPrimitive resultsRequestSOAP = null;
            try {
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (resultsRequestSOAP != null)
                response = resultsRequestSOAP.toString();
            aht.reset();
            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            // Unlike the fetch, a null or [] reply here shows the reply-not-sent message.
            if (response != null && !response.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, getString(R.string.reply_sent_successfully), Toast.LENGTH_SHORT).show();
                        // On success the input box is cleared and the thread is reloaded from the
                        // server. The sent text is not appended to the list locally; the whole
                        // list is replaced.
                        txtInsertAdminReply.setText("");
                        displayQueryReply();
                    } else {
                        Toast.makeText(activity, getString(R.string.reply_not_sent), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the user sees no message in that case.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.reply_not_sent), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }

    // -------------------------------------------- Display Query Reply Of Home Task--------------------------
    public class displayHomeworkReply extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // No loader image is shown for the fetch; the swipe spinner, when active, is its only
            // progress cue.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            //create our object for our method
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_HOMEWORK_QUERY_REPLAY);
            request.addProperty("token", Webservice.Token);
            // Only the service token and hq_id identify the thread requested.
            request.addProperty("hq_id", hqId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);
            try {

                aht.call(Webservice.NAMESPACE + Webservice.DISPLAY_HOMEWORK_QUERY_REPLAY, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            //Get the Result here
            SoapPrimitive resultsRequestSOAP = null;
            try {
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (resultsRequestSOAP != null)
                response = resultsRequestSOAP.toString();
            aht.reset();
            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The spinner is stopped first so it ends on every outcome, including null, [] and
            // parse errors.
            swipe_container.setRefreshing(false);
            if (response != null && !response.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // When Success is not 1, the list stays as it was, for example holding only
                    // the seeded query, and the adapter is still rebuilt over it.
                    if (jsonObject.getString("Success").equals("1")) {
                        if (homeworkQueryReplyResponseList.size() > 0) {
                            // Clearing also drops the seeded query entry, so after a successful
                            // fetch only server entries are listed.
                            homeworkQueryReplyResponseList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        HomeworkQueryReplyResponse homeworkQueryReplyResponse = new HomeworkQueryReplyResponse();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto HomeworkQueryReplyResponse fields by name. The object
                            // created before the loop is replaced on the first pass.
                            homeworkQueryReplyResponse = gson.fromJson(jsonArray.get(i).toString(), HomeworkQueryReplyResponse.class);
                            homeworkQueryReplyResponseList.add(homeworkQueryReplyResponse);
                        }
                    }
                    setQueryReplyAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
            // The reset runs after every result, so a later swipe can start a new fetch.
            setRefresh = false;
        }
    }

}
