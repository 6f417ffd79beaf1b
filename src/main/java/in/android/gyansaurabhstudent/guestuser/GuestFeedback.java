/*
 * Shows a guest user's feedback list and lets them add or edit entries through a SOAP web service.
 * onCreate binds the views, then initVariables starts the first load, and setListener wires
 * swipe-to-refresh, the add button and the submit label. Each network call is an AsyncTask that
 * builds its request on a worker thread and parses the JSON reply in onPostExecute on the UI
 * thread. A successful insert or edit starts a fresh displayFeedback load. The tasks share
 * feedbackList, the loader image, the swipe spinner and the setRefresh flag, which each task
 * clears when it finishes.
 */
package in.android.gyansaurabhstudent.guestuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.FeedBackBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.adapter.DisplayGuestFeedbackAdapter;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;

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
 * The bottom panel lnrAdd serves as both the add form and the edit form; what a submit does
 * depends on the current label of tvAddFeedback.
 */
public class GuestFeedback extends AppCompatActivity {

    private String TAG = "FeedBackFrag";
    /**
     * Set to this in the constructor, so the anonymous listeners and inner tasks can pass a
     * Context without writing GuestFeedback.this.
     */
    private Activity activity;

    //-----PreInit------//
    private FloatingActionButton fbAdd;
    private LinearLayout lnrAdd;
    private EditText etFeedback;
    private TextView tvAddFeedback;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle, tvToolbarText;

    /**
     * Copied from the bean passed to editFeedback(FeedBackBean); feedback_id is later sent as the
     * record id when an edit is submitted.
     */
    public String feedback, u_id, feedback_id, name;

    //------RecyclerView----//
    private RecyclerView rvData;
    private LinearLayoutManager linearLayoutManager;
    private DisplayGuestFeedbackAdapter feedbackAdapter;
    /**
     * Backing list for the adapter; displayFeedback refills it in place and setFeedback wraps it
     * in a new adapter.
     */
    private List<FeedBackBean> feedbackList;
    private ProgressBar progressBar;
    private ConnectionDetector detector;
    private GuestUserPreference guestUserPreference;

    //------PostInit------//
    private SwipeRefreshLayout swipeList;
    /**
     * Both are reset to "0" on each pull-to-refresh, before the list is reloaded.
     */
    private String lastId = "0", catId = "0";
    /**
     * True while a load started by a pull is in flight; onRefresh ignores further pulls until a
     * task's onPostExecute sets it back to false.
     */
    private boolean setRefresh = false;
    private NestedScrollView nestScroll;

    /**
     * Runs before onCreate, so activity is already set when the listeners and tasks are created.
     */
    public GuestFeedback() {
        activity = this;
    }

    private View view;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_feedback);

        // Order matters: initVariables starts the first load, which touches swipeList and
        // ivLoader, so the views must be bound first; listeners are attached after that load is
        // queued.
        initComponents();
        initVariables();
        setListener();
    }

    private void initComponents() {
        initToolbar();
        progressBar = findViewById(R.id.progressBar);
        ivLoader = findViewById(R.id.ivLoader);
        //------RecyclerView-----//

        nestScroll = findViewById(R.id.nestScroll);
        swipeList = findViewById(R.id.swipeList);
        // The refresh spinner cycles through these four colours while it turns.
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvData = findViewById(R.id.rvData);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        fbAdd = findViewById(R.id.fbAdd);
        lnrAdd = findViewById(R.id.lnrAddFeedback);
        etFeedback = findViewById(R.id.etFeedback);
        tvAddFeedback = findViewById(R.id.tvAddFeedback);
        // The popup title shows the same add or edit label as tvAddFeedback and is updated
        // alongside it.
        tvToolbarText = findViewById(R.id.tvFPopupTitle);

    }

    private void initToolbar(){

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvToolbarTitle);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.feedback));

        //------Back Icon--------//
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes through this activity's onBackPressed, so the back icon closes an open form
                // before it leaves the screen.
                onBackPressed();
            }
        });
    }

    private void initVariables() {

        feedbackList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        guestUserPreference = new GuestUserPreference(activity);
        // Starts the initial fetch; it needs detector, created just above, and the views bound by
        // initComponents.
        displayFeedbackData();
    }


    private void setListener() {

        //------Refreshing-----//
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When a refresh is already running, neither branch runs, so the spinner keeps
                // turning until that task finishes and clears setRefresh. An offline pull stops
                // the spinner at once and shows a toast.
                if (!setRefresh && detector.isConnectingToInternet()) {
                    setRefresh = true;
                    lastId = "0";
                    catId = "0";
                    displayFeedbackData();
                } else if (!setRefresh) {
                    swipeList.setRefreshing(false);
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });


        tvAddFeedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Webservice.hideKeyboard(activity);
                // Trimmed, so input made only of spaces counts as empty and puts an error on the
                // field instead of sending a request.
                String feedback = etFeedback.getText().toString().trim();
                if (feedback.length() != 0 && feedback != null) {
                    // Edit mode is detected by comparing the button label case-insensitively with
                    // the edit_feedback string; any other label submits a new entry.
                    if (tvAddFeedback.getText().toString().equalsIgnoreCase(getString(R.string.edit_feedback))) {
                        if (detector.isConnectingToInternet()) {
                            // doInBackground reads these by position: text, emp_id "0", the record
                            // id from feedback_id, and the guest id as modifier.
                            new editFeedback().execute(new String[]{
                                    feedback, "0", feedback_id, new GuestUserPreference(activity).getId()
                            });
                        } else {
                            // Offline, the form stays open with its text, so the user can submit
                            // again.
                            swipeList.setRefreshing(false);
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        if (detector.isConnectingToInternet()) {
                            // The guest id is sent twice, as emp_id and as create_by.
                            new insertFeedback().execute(new String[]{
                                    feedback, guestUserPreference.getId(), guestUserPreference.getId()
                            });
                        } else {
                            swipeList.setRefreshing(false);
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    etFeedback.setError(getString(R.string.enter_feedback));
                }
            }
        });
        fbAdd.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                // Scales Y from 0 to full height about a bottom-right pivot (relative 1.0, 1.0),
                // so over 300 ms the panel unfolds upward from its bottom edge; X stays at 1.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation.setDuration(300);
                lnrAdd.startAnimation(scaleAnimation);
                lnrAdd.setVisibility(View.VISIBLE);
                fbAdd.setVisibility(View.GONE);
                // Clears any leftover text and restores the add label, so a form that was last
                // opened for editing goes back to add mode.
                etFeedback.setText("");
                tvAddFeedback.setText(getString(R.string.add_feedback));
                tvToolbarText.setText(getString(R.string.add_feedback));

            }
        });
    }

    /**
     * Opens the same panel filled with the given bean's text and stores its ids in the public
     * fields for the submit handler. The inner task class with the same name is a separate type,
     * which is what new editFeedback() creates.
     */
    @SuppressLint("SetTextI18n")
    public void editFeedback(FeedBackBean bean) {
        u_id = bean.getEmp_id();
        feedback = bean.getFeedback();
        feedback_id = bean.getF_id();
        name = bean.getName();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        lnrAdd.startAnimation(scaleAnimation);
        lnrAdd.setVisibility(View.VISIBLE);
        tvAddFeedback.setText(getString(R.string.edt_feedback));
        tvToolbarText.setText(getString(R.string.edt_feedback));
        etFeedback.setText("" + feedback);
        fbAdd.setVisibility(View.GONE);
    }

    /**
     * Checks connectivity before each load; offline, it stops the spinner and shows a toast, and
     * the current list stays on screen.
     */
    public void displayFeedbackData() {
        if (detector.isConnectingToInternet()) {
            new displayFeedback().execute();
        } else {
            swipeList.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new adapter over feedbackList on every call instead of notifying the old one, so
     * each call rebinds the whole list.
     */
    private void setFeedback() {
        feedbackAdapter = new DisplayGuestFeedbackAdapter(activity, feedbackList);
        rvData.setAdapter(feedbackAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open form with the reverse animation (Y from 1 to 0) and brings
        // the add button back; it leaves the activity only when the form is hidden.
        if (lnrAdd.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            lnrAdd.startAnimation(scaleAnimation);
            lnrAdd.setVisibility(View.GONE);
            fbAdd.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends a new feedback entry; the params are text, emp_id and create_by, in that order.
     */
    private class insertFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the loader GIF is shown here before the
            // worker starts.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestFeedback);

            request.addProperty("token", Webservice.Token);
            request.addProperty("feedback", params[0]);
            request.addProperty("emp_id", params[1]);
            request.addProperty("create_by", params[2]);



            // SOAP 1.1 envelope with dotNet set, the form ksoap2 uses for .NET-style services.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The request carries the service token, so only the method name is logged
            Log.d(TAG, "insert_feedback--" + Webservice.InsertGuestFeedback);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header stops the socket from being kept alive. Network and
                // parse errors are printed and swallowed, so a failed call ends in a null result
                // rather than an exception.
                ht.call(Webservice.NAMESPACE + Webservice.InsertGuestFeedback, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The cast expects a single primitive; any other response shape throws, is caught
                // below and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String responsedata = null;
            if (response != null) {
                responsedata = response.toString();
            }
            // Reset and disconnect run on every path, including after a failed call, so the
            // connection is released before the result is returned.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responsedata;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "insert_feedback--" + result);
            ivLoader.setVisibility(View.GONE);
            swipeList.setRefreshing(false);
            // A null result or the literal "[]" is ignored without a message: the loader hides and
            // the form stays as it was.
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Success must be the string "1"; if the key is missing, a JSONException
                        // skips both branches and setFeedback.
                        if (jsonObject.getString("Success").equals("1")) {
                            lnrAdd.setVisibility(View.GONE);
                            fbAdd.setVisibility(View.VISIBLE);
                            etFeedback.setText("");
                            tvAddFeedback.setText(getString(R.string.add_feedback));
                            tvToolbarText.setText(getString(R.string.add_feedback));
                            // On success the form goes back to add mode and a reload starts.
                            // setFeedback below runs first with the old list, and displayFeedback
                            // rebinds again when it finishes.
                            new displayFeedback().execute();
                        } else {
                            Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
                        setFeedback();
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
            // Cleared after every outcome, including null or "[]", so a later pull can refresh
            // again.
            setRefresh = false;
        }
    }
    /**
     * Updates an existing entry; the params are text, emp_id, record id and modify_by, matching
     * the array built in the submit handler.
     */
    private class editFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.EditGuestFeedback);
            request.addProperty("token", Webservice.Token);
            // f_id comes from params[2], the record id stored by editFeedback(FeedBackBean).
            request.addProperty("f_id", params[2]);
            request.addProperty("feedback", params[0]);
            request.addProperty("emp_id", params[1]);
            request.addProperty("modify_by", params[3]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(Webservice.NAMESPACE + Webservice.EditGuestFeedback, envelope,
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String responsedata = null;
            if (response != null) {
                responsedata = response.toString();
            }
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responsedata;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            swipeList.setRefreshing(false);
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Unlike insert, success here hides the form without clearing its text or
                        // label; both are overwritten the next time the form opens.
                        if (jsonObject.getString("Success").equals("1")) {
                            lnrAdd.setVisibility(View.GONE);
                            fbAdd.setVisibility(View.VISIBLE);
                            new displayFeedback().execute();
                        } else {
                            Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
                        setFeedback();
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
            setRefresh = false;
        }
    }

    //-----Feedback Display----//
    private class displayFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestFeedback);
            request.addProperty("token", Webservice.Token);
            // The guest id is read from preferences on the worker thread when the request is
            // built.
            request.addProperty("user_id", guestUserPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(Webservice.NAMESPACE + Webservice.DisplayGuestFeedback, envelope,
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String responsedata = null;
            if (response != null) {
                responsedata = response.toString();
            }
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responsedata;
        }

        @Override
        protected void onPostExecute(String response) {

            ivLoader.setVisibility(View.GONE);
            swipeList.setRefreshing(false);
            if (response != null) {
                if (!response.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Success").equals("1")) {
                            // The list is cleared only on success, so a failed reload keeps the
                            // previous entries on screen.
                            if (feedbackList.size() > 0) {
                                feedbackList.clear();
                            }
                            JSONArray array = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            FeedBackBean bean = new FeedBackBean();
                            // Each array element is turned back into a string and mapped by Gson
                            // onto FeedBackBean; for example, a result of two objects gives two
                            // beans in server order. The bean created before the loop is replaced
                            // on the first pass.
                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), FeedBackBean.class);
                                feedbackList.add(bean);
                            }
                        } else {
                            // A Success other than "1" shows a toast, but the existing list is
                            // still rebound below.
                            Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
                        setFeedback();
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(response);
            // Clears the flag set in onRefresh, which ends the guard against overlapping pulls.
            setRefresh = false;
        }
    }
}
