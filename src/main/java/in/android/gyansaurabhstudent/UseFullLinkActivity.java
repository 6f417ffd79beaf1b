/*
 * Shows a list of useful links fetched from a SOAP web service in a RecyclerView, with
 * pull-to-refresh. onCreate binds the toolbar and views, then Setlistener starts the first load.
 * Each load runs displayLink: its background step makes the SOAP call and returns the raw response
 * string, and its UI step parses that string as JSON and rebuilds the adapter. The setRefresh flag
 * is shared by the refresh listener and the task, so a swipe made while a swipe-started load is
 * still running does not start another one.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.UsefullLinkAdapter;
import in.android.bean.UsefullLinkbean;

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

public class UseFullLinkActivity extends AppCompatActivity
{
    /**
     * Used as the Context for the connection check, Glide, Toast, layout manager and adapter,
     * including from inside the inner task.
     */
    private UseFullLinkActivity activity = this;
    private ConnectionDetector detector;
    private ArrayList<UsefullLinkbean> linklist;
    /**
     * True from the moment a swipe starts a load until that task's onPostExecute finishes; the
     * first automatic load does not set it.
     */
    private boolean setRefresh = false;
    private ImageView ivLoader,ivBack;
    private RecyclerView rvData;
    private SwipeRefreshLayout swipeList;
    private UsefullLinkAdapter adapter;
    private TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_full_link);

        // The order matters: init must bind swipeList before initcomponent colours it, and
        // Setlistener needs the detector that initcomponent creates.
        inittoolbar();
        init();
        initcomponent();
        Setlistener();
    }
    @SuppressLint("SetTextI18n")
    private void inittoolbar()
    {
        ivBack = findViewById(R.id.ivBack);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.useful_link);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }
    private void init()
    {
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        swipeList = findViewById(R.id.swipeList);
    }

    private void initcomponent()
    {
        detector = new ConnectionDetector(activity);
        linklist = new ArrayList<>();
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    private void Setlistener()
    {
        // The initial load starts here, before the refresh listener is attached.
        DisplayUseFullLink();

        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe that arrives while the flag is set is ignored; the spinner it started is
                // cleared by the running task's onPostExecute.
                if (!setRefresh) {
                    if (detector.isConnectingToInternet()) {
                        setRefresh = true;
                        DisplayUseFullLink();
                    } else {
                        // Without a connection no task runs, so the spinner must be stopped here
                        // or it would keep spinning.
                        swipeList.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void DisplayUseFullLink()
    {
        // When offline, only a toast is shown and the current list stays as it is.
        if (detector.isConnectingToInternet()) {
            new displayLink().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private class displayLink extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries only the token. The SOAP action is the namespace joined to the
            // method name, and dotNet=true makes the envelope .NET-style.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayUseFullLink);
            Request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelop.dotNet = true;
            envelop.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                // Network and parse errors are only logged and execution falls through;
                // getResponse then yields no usable primitive, and the method returns null.
                transport.call(Webservice.NAMESPACE + Webservice.DisplayUseFullLink, envelop,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelop.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                response = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and disconnected in every case, so the connection (also sent
            // with Connection: close) is not kept open.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String o) {
            // The loader and the spinner are hidden first, whatever the outcome.
            ivLoader.setVisibility(View.GONE);
            swipeList.setRefreshing(false);
            // A null result from a failed call, or the literal "[]", leaves the current list and
            // adapter untouched.
            if (o != null && !o.equals("[]")) {
                try {
                    if (linklist.size() > 0) {
                        linklist.clear();
                    }
                    JSONObject object = new JSONObject(o);
                    // The expected shape is an object with Success "1" and a result array. Gson
                    // maps each element to a UsefullLinkbean, and a fresh adapter over the rebuilt
                    // list replaces the previous one.
                    if (object.getString("Success").equals("1")) {
                        JSONArray array = object.getJSONArray("result");
                        Gson gson = new Gson();
                        UsefullLinkbean bean = new UsefullLinkbean();
                        for (int i = 0; i < array.length(); i++) {
                            bean = gson.fromJson(array.get(i).toString(), UsefullLinkbean.class);
                            linklist.add(bean);
                        }
                        LinearLayoutManager llm = new LinearLayoutManager(activity);
                        rvData.setLayoutManager(llm);
                        adapter = new UsefullLinkAdapter(activity, linklist);
                        rvData.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(o);
            // The flag is cleared last, so a new swipe is accepted only after this response has
            // been handled.
            setRefresh = false;
        }
    }
}
