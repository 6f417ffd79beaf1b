/*
 * Shows the signed-in student's feedback entries in a vertical list fetched from a SOAP web
 * service, with a loading animation and pull-to-refresh. onCreateView inflates the layout, binds
 * the views, creates the helpers and starts the first load, then attaches the refresh listener.
 * Each load runs in a background task whose reply is parsed on the UI thread into the shared
 * feedbackList and shown through a newly built adapter. The setRefresh flag stops a second swipe
 * from starting another load while a swipe-started one is still running.
 */
package in.android.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayFeedbackAdapter;
import in.android.bean.FeedBackBean;
import in.android.gyansaurabhstudent.R;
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

public class FeedBackFragment extends Fragment {

    private String TAG = "FeedBackFrag";

    private Activity activity;
    private View view;

    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    private ImageView ivLoader;

    private SwipeRefreshLayout swipeList;
    /**
     * True from the moment a swipe starts a load until that load's onPostExecute ends; swipes made
     * while it is true are ignored.
     */
    private boolean setRefresh = false;

    private RecyclerView rvData;
    private List<FeedBackBean> feedbackList;
    private DisplayFeedbackAdapter feedbackAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_feedback, container, false);
        activity = getActivity();
        // Order matters: initVariables starts the first load, which uses swipeList, rvData and
        // ivLoader, so the views must be bound before it runs.
        initComponents();
        initVariables();
        setListener();
        return view;
    }

    private void initComponents() {
        ivLoader = view.findViewById(R.id.ivLoader);
        swipeList = view.findViewById(R.id.swipeList);
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);

        rvData = view.findViewById(R.id.rvData);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
    }

    private void initVariables() {

        feedbackList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        displayFeedbackData();
    }

    private void setListener() {
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An offline swipe leaves the flag false; displayFeedbackData then only stops the
                // spinner and shows the connection message.
                if (!setRefresh) {
                    if (detector.isConnectingToInternet()) {
                        setRefresh = true;
                        displayFeedbackData();
                    } else {
                        displayFeedbackData();
                    }
                }
            }
        });
    }

    /**
     * With a connection a new background fetch starts; without one no request is made, the refresh
     * spinner is stopped and a short toast is shown.
     */
    public void displayFeedbackData() {
        if (detector.isConnectingToInternet()) {
            new displayFeedback().execute();
        } else {
            swipeList.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void setFeedback() {
        // A new adapter is built and attached after each parse, so the list redraws from whatever
        // feedbackList currently holds.
        feedbackAdapter = new DisplayFeedbackAdapter(activity, feedbackList);
        rvData.setAdapter(feedbackAdapter);
    }

    /**
     * onPreExecute shows an animated loader, doInBackground returns the raw service reply as text
     * or null, and onPostExecute parses that text on the UI thread.
     */
    private class displayFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... args) {
            // Call webservice here.
            String resultString = null;
            SoapObject requestObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayFeedbackForStudent);
            // The request carries the fixed token plus the user and institute IDs read from the
            // login preferences.
            requestObject.addProperty("token", Webservice.Token);
            requestObject.addProperty("user_id", loginPreference.getId());
            requestObject.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(requestObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined to the method name, and the Connection:
                // close header asks the server not to keep the socket open. Errors are only
                // printed, so a failed call carries on with an envelope that has no usable
                // response.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayFeedbackForStudent, soapEnvelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // If the call failed, the reply is a fault, or it is not a primitive, response
                // stays null and the task returns null.
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                resultString = response.toString();
            }
            // The transport is reset and its connection closed after every fetch, whether or not a
            // response was read.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultString;
        }

        @Override
        protected void onPostExecute(String result) {
            // The loader and spinner are stopped first so they end even when the result is null or
            // fails to parse.
            ivLoader.setVisibility(View.GONE);
            swipeList.setRefreshing(false);
            if (result != null) {
                // A bare "[]" reply is treated as no data and leaves the current list and adapter
                // as they are.
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a Success value of "1" replaces the list; any other value keeps the
                        // old entries, though setFeedback still rebuilds the adapter from them.
                        // Example: {"Success":"1","result":[{...},{...}]} clears the list and adds
                        // two beans.
                        if (jsonObject.getString("Success").equals("1")) {
                            if (feedbackList.size() > 0) {
                                feedbackList.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            FeedBackBean feedBackBean = new FeedBackBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into a JSON string and mapped
                                // by Gson onto a new FeedBackBean.
                                feedBackBean = gson.fromJson(jsonArray.get(i).toString(), FeedBackBean.class);
                                feedbackList.add(feedBackBean);
                            }
                        }
                        setFeedback();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
            // Clearing the flag last re-enables swipe refresh whatever the outcome, including a
            // null result.
            setRefresh = false;
        }
    }
}
