/*
 * Shows one feedback message as a conversation: the feedback itself first, then the replies to it,
 * with a box for the student to add a reply. Both parts are keyed by the feedback id f_id from the
 * intent; the feedback text comes from the intent extras at first and is replaced by the server's
 * copy when displayReply finds it in the student's feedback list. Every load rebuilds replyList
 * from feedbackMessage plus the fetched replies, so a reload started by a swipe, a sent reply or a
 * broadcast shows the whole thread again. All service calls go through one synchronous helper,
 * call, run from background tasks.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import org.xmlpull.v1.XmlPullParserException;

/**
 * One feedback and its replies, always reloaded by the "f_id" extra.
 */
public class FeedbackReplyActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity = this;
    private List<HomeworkQueryReplyResponse> replyList;
    private DisplayQueryReplyAdapter replyAdapter;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private SwipeRefreshLayout swipe_container;
    private RecyclerView rvData;
    private CircularImageView logoUser;
    private EditText txtInsertReply;
    private ImageView btnInsertReply, ivBack, ivLoader;
    private TextView tvToolbarTitle;
    /**
     * reply holds the trimmed text from the click until the insert task's background step sends
     * it.
     */
    private String f_id = "", reply = "";
    /**
     * True while a swipe-started load is running, so a second swipe does not start another; it is
     * reset only when displayReply finishes.
     */
    private boolean setRefresh = false;
    private BroadcastReceiver broadcastReceiver;
    /**
     * The feedback, shown first: from the push extras until the server's copy arrives.
     */
    private HomeworkQueryReplyResponse feedbackMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_reply);

        // initView must come first because initVariable and setListener configure the views it
        // finds.
        initView();
        initVariable();
        setListener();

        // f_id is read before any load starts, since both requests and the match in displayReply
        // use it; a missing extra makes it null.
        f_id = getIntent().getStringExtra("f_id");
        if (getIntent().hasExtra("user_name")) {
            tvToolbarTitle.setText(getIntent().getStringExtra("user_name"));
        }
        String image = getIntent().getStringExtra("logo_user");
        // A missing or empty image URL keeps the layout's default image instead of asking Picasso
        // to load nothing.
        if (image != null && image.length() > 0) {
            Picasso.with(activity)
                    .load(image)
                    .placeholder(R.drawable.ic_user)
                    .into(logoUser);
        }
        if (getIntent().hasExtra("feedback")) {
            // The feedback from the extras is shown right away so the screen is not empty while
            // the server answer is pending.
            feedbackMessage = feedbackItem(getIntent().getStringExtra("feedback"), getIntent().getStringExtra("date"));
            replyList.add(feedbackMessage);
            setReplyAdapter();
        }

        displayFeedbackReply();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        rvData = findViewById(R.id.rvData);
        logoUser = findViewById(R.id.logo_user);
        txtInsertReply = findViewById(R.id.txt_insert_admin_reply);
        btnInsertReply = findViewById(R.id.btn_insert_admin_reply);
        ivLoader = findViewById(R.id.ivLoader);
        swipe_container = findViewById(R.id.swipe_container);
        ivBack.setOnClickListener(this);
        btnInsertReply.setOnClickListener(this);
    }

    private void initVariable() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        replyList = new ArrayList<>();
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    private void setListener() {
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load starts only when no swipe load is running and a connection exists;
                // otherwise the spinner is stopped at once so it does not keep spinning.
                if (!setRefresh && detector.isConnectingToInternet()) {
                    setRefresh = true;
                    displayFeedbackReply();
                } else {
                    swipe_container.setRefreshing(false);
                }
            }
        });
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    protected void onStart() {
        super.onStart();
        // A reply pushed while this screen is on top (MyNotificationReceivedHandler) reloads it.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                displayFeedbackReply();
            }
        };
        IntentFilter intentFilter = new IntentFilter(Webservice.REFRESH_SELECT1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the export flag is passed; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps from reaching this receiver.
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart; the field holds the receiver registered last.
        unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_insert_admin_reply) {
            // After trim, a reply of only spaces counts as empty, gets the please-enter toast and
            // sends no request.
            reply = txtInsertReply.getText().toString().trim();
            if (reply.length() > 0) {
                if (detector.isConnectingToInternet()) {
                    new insertFeedbackReply().execute();
                } else {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getString(R.string.please_enter_reply), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Also called from the receiver, the swipe listener and after a sent reply; offline it stops
     * the swipe spinner, which would otherwise keep spinning.
     */
    public void displayFeedbackReply() {
        if (detector.isConnectingToInternet()) {
            new displayReply().execute();
        } else {
            swipe_container.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The feedback shown as the student's own first message.
     */
    private HomeworkQueryReplyResponse feedbackItem(String feedback, String date) {
        // Type "s" matches the user_type sent with the student's own replies.
        HomeworkQueryReplyResponse item = new HomeworkQueryReplyResponse();
        item.setType("s");
        item.setReplay(feedback);
        item.setCreate_date(date);
        // The name and image come from the stored login, as the feedback list this item is matched
        // against is fetched for that user's id.
        item.setName(loginPreference.getName());
        item.setImage(loginPreference.getImage());
        return item;
    }

    private void setReplyAdapter() {
        replyAdapter = new DisplayQueryReplyAdapter(activity, replyList);
        rvData.setAdapter(replyAdapter);
        // The check matters because an empty list would ask to scroll to position -1.
        if (replyList.size() > 0) {
            rvData.smoothScrollToPosition(replyList.size() - 1);
        }
    }

    /**
     * Runs one SOAP request synchronously and returns the primitive answer as text, or null when
     * the call, the fault check or the cast fails; it blocks, so only the background tasks call
     * it. The SOAP action is built from the namespace and the request's own method name, so any
     * request built with Webservice.NAMESPACE can be passed in.
     */
    private static String call(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(Webservice.URL);
        try {
            aht.call(Webservice.NAMESPACE + request.getName(), envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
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
        // The transport is reset and disconnected in every case, so each call opens and closes its
        // own connection.
        aht.reset();
        try {
            aht.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    private class insertFeedbackReply extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFeedbackReply);
            request.addProperty("token", Webservice.Token);
            // Sends the trimmed text captured in onClick under the service's "replay" name, marked
            // as a student reply ("s") and created by the logged-in user.
            request.addProperty("f_id", f_id);
            request.addProperty("replay", reply);
            request.addProperty("user_type", "s");
            request.addProperty("create_by", loginPreference.getId());
            return call(request);
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" answer ends with the loader hidden and no toast, leaving the typed
            // text in place.
            if (response != null && !response.equals("[]")) {
                try {
                    if (new JSONObject(response).getString("Success").equals("1")) {
                        Toast.makeText(activity, getString(R.string.reply_sent_successfully), Toast.LENGTH_SHORT).show();
                        txtInsertReply.setText("");
                        // The box is emptied and the thread reloaded only on Success "1", so a
                        // failed send keeps the text for another try.
                        displayFeedbackReply();
                    } else {
                        Toast.makeText(activity, getString(R.string.reply_not_sent), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Reads the feedback itself from the student's feedback list (display_feedback_for_student) and its
     * replies from display_feedback_replay, both by f_id.
     */
    private class displayReply extends AsyncTask<String, String, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            // This request lists all of the student's feedback for the institute; the entry for
            // this screen is picked out by f_id afterwards.
            SoapObject feedbackRequest = new SoapObject(Webservice.NAMESPACE, Webservice.displayFeedbackForStudent);
            feedbackRequest.addProperty("token", Webservice.Token);
            feedbackRequest.addProperty("user_id", loginPreference.getId());
            feedbackRequest.addProperty("ins_id", loginPreference.getInstituteID());

            SoapObject replyRequest = new SoapObject(Webservice.NAMESPACE, Webservice.displayFeedbackReply);
            replyRequest.addProperty("token", Webservice.Token);
            replyRequest.addProperty("f_id", f_id);
            // The two calls run one after the other on the background thread; either entry is null
            // if its call failed.
            return new String[]{call(feedbackRequest), call(replyRequest)};
        }

        @Override
        protected void onPostExecute(String[] response) {
            // Stops the swipe spinner for any outcome, also for loads not started by a swipe.
            swipe_container.setRefreshing(false);
            List<HomeworkQueryReplyResponse> replies = new ArrayList<>();
            try {
                if (response[0] != null && !response[0].equals("[]")) {
                    JSONObject jsonObject = new JSONObject(response[0]);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject feedback = jsonArray.getJSONObject(i);
                            // If no entry matches, feedbackMessage keeps its earlier value from
                            // the extras or from a previous load.
                            if (feedback.getString("f_id").equals(f_id)) {
                                feedbackMessage = feedbackItem(feedback.getString("feedback"), feedback.getString("create_date"));
                                // A user_name extra wins over the name in the server answer.
                                if (!getIntent().hasExtra("user_name")) {
                                    tvToolbarTitle.setText(feedback.getString("name"));
                                }
                            }
                        }
                    }
                }
                // No reply yet is answered with Success "0".
                if (response[1] != null && !response[1].equals("[]")) {
                    JSONObject jsonObject = new JSONObject(response[1]);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            replies.add(gson.fromJson(jsonArray.get(i).toString(), HomeworkQueryReplyResponse.class));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is rebuilt even when parsing failed, so a failed reply request shows only
            // the feedback; with no feedback and no replies the screen is empty.
            replyList.clear();
            if (feedbackMessage != null) {
                replyList.add(feedbackMessage);
            }
            replyList.addAll(replies);
            setReplyAdapter();
            // Cleared here, after the list is shown, which lets the next swipe start a load.
            setRefresh = false;
            super.onPostExecute(response);
        }
    }
}
