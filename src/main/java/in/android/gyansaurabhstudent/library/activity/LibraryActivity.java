/*
 * Lists library books grouped by category. setListeners starts the displayBooks task only when a
 * connection is available. The task's background step makes a SOAP call with the service token and
 * returns the raw response text, or null. Back on the main thread, the JSON result is parsed into
 * category names in catlist and per-category book lists in nodes. setBooks then gives both to a
 * LibraryAdapter shown in a vertical list.
 */
package in.android.gyansaurabhstudent.library.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.library.adapter.LibraryAdapter;
import in.android.gyansaurabhstudent.library.bean.LibraryBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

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

public class LibraryActivity extends AppCompatActivity {

    private Activity activity = LibraryActivity.this;
    private RecyclerView rvData;
    private LibraryAdapter adapter;
    /**
     * Category keys in the order they are read from the response, passed to the adapter alongside
     * nodes.
     */
    private ArrayList catlist;
    private ConnectionDetector connectionDetector;
    private LinearLayoutManager lm;
    /**
     * One inner list of books for each category whose array is non-empty.
     */
    private ArrayList<ArrayList<LibraryBean>> nodes;
    private ArrayList<LibraryBean> nameList;
    private ImageView ivBack, ivLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        initToolbar();
        initVariable();
        initComponets();
        setListeners();
    }

    public void initToolbar() {

    }

    public void initVariable() {
        lm = new LinearLayoutManager(activity);
        connectionDetector = new ConnectionDetector(activity);
    }

    public void initComponets() {
        rvData = findViewById(R.id.rvData);
        ivBack = findViewById(R.id.ivBack);
        ivLoader = findViewById(R.id.ivloader);
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Without a connection no request is made, and the list stays empty.
        if(connectionDetector.isConnectingToInternet()){
            new displayBooks().execute();
        }else{
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a new adapter over the current nodes and catlist on each call, replacing any earlier
     * one.
     */
    public void setBooks() {
        adapter = new LibraryAdapter(activity, nodes, catlist);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);
    }


    public class displayBooks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Plays a bundled animated progress resource in the loader view until onPostExecute
            // hides it.
            Glide.with((Activity) activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayBooks);
            soapObject.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            // The SOAP action is the namespace followed by the method name.
            String URL = Webservice.NAMESPACE + Webservice.DisplayBooks;
            try {
                // The "Connection: close" header asks the server not to keep the connection alive.
                // Call failures are only printed, so getResponse then yields no usable response
                // and the task returns null.
                androidHttpTransport.call(URL, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A SOAP fault, or a response that is not a primitive, is caught and leaves
                // response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();
            // Releases the transport and its connection whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            Log.e("result", String.valueOf(s));
            nameList = new ArrayList<LibraryBean>();
            catlist = new ArrayList();
            nodes = new ArrayList<>();
            // Both null and the literal "[]" are treated as no data.
            if (s != null && !s.equals("[]")) {

                try {
                    // Expected shape:
                    // {"Success":"1","result":[{"Science":[{"Book_title":..,"Book_Id":..,"Cover_Image":..,"Url":..}]}]}.
                    // Each key inside a result entry is a category holding its books.
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            // nodes and catlist both keep collecting across all entries.

                            JSONObject jsonObject2 = array.getJSONObject(i);
                            // Every key of an entry becomes a category, so one entry can hold
                            // several categories.
                            Iterator<String> iterator = jsonObject2.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                catlist.add(key);
                                JSONArray value = jsonObject2.getJSONArray(key);
                                int size = value.length();
                                // A fresh list per category, so the lists added to nodes never
                                // share beans.
                                nameList = new ArrayList<LibraryBean>();
                                if (size > 0) {
                                    for (int s1 = 0; s1 < size; s1++) {
                                        LibraryBean bean = new LibraryBean();
                                        JSONObject jsonObject3 = value.getJSONObject(s1);
                                        bean.setBook_title(jsonObject3.getString("Book_title"));
                                        bean.setBook_Id(jsonObject3.getString("Book_Id"));
                                        bean.setCover_Image(jsonObject3.getString("Cover_Image"));
                                        bean.setUrl(jsonObject3.getString("Url"));
                                        // Each bean records the category key it came from.
                                        bean.setBook_category(key);
                                        nameList.add(bean);
                                    }
                                    nodes.add(nameList);
                                }
                            }
                            // Runs once per result entry, so the adapter built after the last
                            // entry sees every category gathered.
                            setBooks();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.no_book_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
