/*
 * Loads the items of one canteen category and lists them in a RecyclerView. The "cat_id" extra is
 * sent to display_canteen_item_by_category and the "cat_name" extra becomes the title. onCreate
 * starts displayItems only when a connection is detected. The task shows a loader, runs the SOAP
 * call on a worker thread, and on the main thread maps each element of the reply's "result" array
 * to a CanteenCategoryItemBean through Gson before setting a new CanteenCategoryItemAdapter.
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
import in.android.gyansaurabhstudent.canteen.adapter.CanteenCategoryItemAdapter;
import in.android.gyansaurabhstudent.canteen.bean.CanteenCategoryItemBean;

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
 * Items of the canteen category given by the "cat_id" and "cat_name" extras.
 */
public class CanteenCategoryItemActivity extends AppCompatActivity {
    private CanteenCategoryItemActivity activity = this;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle;
    private RecyclerView rvData;
    private ArrayList<CanteenCategoryItemBean> itemList;
    private ConnectionDetector detector;
    /**
     * Read once in onCreate and handed to the task as params[0].
     */
    private String catId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canteen_list);

        catId = getIntent().getStringExtra("cat_id");
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("cat_name"));
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        itemList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        // Offline, only a toast is shown and the list stays empty; there is no retry.
        if (detector.isConnectingToInternet()) {
            new displayItems().execute(catId);
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Views are only touched in onPreExecute and onPostExecute, which run on the main thread;
     * doInBackground runs on a worker.
     */
    private class displayItems extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_canteen_item_by_category);
            request.addProperty("token", Webservice.Token);
            // The category id is sent next to the token, as passed to execute in onCreate.
            request.addProperty("cat_id", params[0]);

            // SOAP 1.1 with dotNet encoding; the Connection: close header asks the server not to
            // keep the connection open.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.display_canteen_item_by_category, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // IO and parse errors are only printed; any failure in the call or in reading the
            // reply leaves result null.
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
            // Reset and disconnect release the connection whether or not the call worked.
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
            // A null result means the call failed and shows the connection toast; "[]" shows
            // nothing; any other text is parsed as a JSON object.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "1" fills the list, each array element mapped by Gson on keys such as
                    // item_name, img, rate and available; another value, a missing key or bad JSON
                    // shows the data_not_available toast.
                    if (jsonObject.getString("Success").equals("1")) {
                        itemList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            itemList.add(gson.fromJson(jsonArray.get(i).toString(), CanteenCategoryItemBean.class));
                        }
                        // A new adapter is set each time rather than notifying an old one.
                        rvData.setAdapter(new CanteenCategoryItemAdapter(activity, itemList));
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                }
            } else if (result == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
