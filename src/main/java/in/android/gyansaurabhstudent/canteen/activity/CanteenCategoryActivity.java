/*
 * Loads the canteen categories from the SOAP service and lists them in a RecyclerView. onCreate
 * wires the back button and starts displayCategory only when a connection is detected; otherwise a
 * toast is the only result and the list stays empty. The task shows an animated loader, makes the
 * call on a worker thread, and back on the main thread maps the JSON reply to CanteenCategoryBean
 * rows through Gson before setting a new CanteenCategoryAdapter.
 */
package in.android.gyansaurabhstudent.canteen.activity;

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
import in.android.gyansaurabhstudent.canteen.adapter.CanteenCategoryAdapter;
import in.android.gyansaurabhstudent.canteen.bean.CanteenCategoryBean;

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

/**
 * Canteen categories; a row opens CanteenCategoryItemActivity.
 */
public class CanteenCategoryActivity extends AppCompatActivity {
    /**
     * Outer reference used as the Context inside the inner task.
     */
    private CanteenCategoryActivity activity = this;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle;
    private RecyclerView rvData;
    /**
     * Filled only in onPostExecute, and cleared first there so a rerun never duplicates rows.
     */
    private ArrayList<CanteenCategoryBean> categoryList;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canteen_list);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.canteen);
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        categoryList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        if (detector.isConnectingToInternet()) {
            new displayCategory().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so
     * views are touched only in the first and last.
     */
    private class displayCategory extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress animation in the loader image until the reply arrives.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries only the token.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_canteen_category);
            request.addProperty("token", Webservice.Token);

            // SOAP 1.1 envelope with dotNet encoding, sent with a Connection: close header so the
            // connection is not kept open for reuse.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.display_canteen_category, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // IO and parse errors above are only printed; a failed call then makes the response
            // read fail or come back empty, and every failure leaves result null.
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
            // Reset and disconnect release the connection whatever the outcome.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // Three cases: null means the call failed and shows the connection toast, "[]" shows
            // nothing at all, and anything else is parsed as an object with "Success" and
            // "result".
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "1" rebuilds the list from the "result" array, Gson matching keys such as
                    // cat_id and cat_name to bean fields; any other value, a missing key or bad
                    // JSON shows the category_not_available toast.
                    if (jsonObject.getString("Success").equals("1")) {
                        categoryList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            categoryList.add(gson.fromJson(jsonArray.get(i).toString(), CanteenCategoryBean.class));
                        }
                        // A new adapter is set on each success instead of notifying an existing
                        // one.
                        rvData.setAdapter(new CanteenCategoryAdapter(activity, categoryList));
                    } else {
                        Toast.makeText(activity, getString(R.string.category_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.category_not_available), Toast.LENGTH_SHORT).show();
                }
            } else if (result == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
