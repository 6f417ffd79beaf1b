/*
 * Shows the guests of one event in a RecyclerView, loaded once each time the view is created.
 * newInstance puts an int selector and an event id into the arguments, and onCreateView reads
 * them, binds views, creates the connection detector and list, then starts the load if the device
 * is online. The background task calls the SOAP method DisplayGuestEventInterested with the token
 * and event id and hands back the response text or null. On the main thread it parses that text as
 * JSON, and when "Success" is "1" it refills the shared list from "result" or "result1" and
 * installs a fresh adapter over it.
 */
package in.android.gyansaurabhstudent.guestuser.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.adapter.EventInterestedAdapter;
import in.android.gyansaurabhstudent.guestuser.bean.EventInterestedBean;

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

public class GuestFragment extends Fragment {
    /**
     * These are the argument keys, one for the int selector and one for the event id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * A value of 1 reads the "result" array and any other value reads "result1".
     */
    private int mParam1;
    private View view;
    private Activity activity;
    private RecyclerView rvdata;
    private ImageView ivLoader;
    /**
     * The same list instance is reused across loads and handed to each new adapter.
     */
    private ArrayList<EventInterestedBean> EventGuestList;
    private String eventid;
    private ConnectionDetector detector;
    public GuestFragment() {
        // Required empty public constructor
    }

    public static GuestFragment newInstance(int param1, String em_id) {
        Log.e("Frag Event id====", em_id);
        GuestFragment fragment = new GuestFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, em_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Arguments are read here rather than in onCreate, and every new view runs a fresh request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_guest, container, false);

        activity = getActivity();

        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            eventid = getArguments().getString(ARG_PARAM2);

            // For example, mParam1 1 and eventid "7" log "17", since the int and string are
            // concatenated.
            Log.e("param1", mParam1 + eventid + "");
        }

        // The order matters because SetListener needs the detector from initcomponent, and the
        // task needs ivLoader from init and the list from initcomponent.
        init();
        initcomponent();
        SetListener();
        return view;
    }

    private void init() {

        rvdata = view.findViewById(R.id.rcGoing);
        ivLoader = view.findViewById(R.id.ivLoader);
    }

    private void initcomponent() {
        detector = new ConnectionDetector(activity);

        EventGuestList = new ArrayList<EventInterestedBean>();

    }

    private void SetListener() {
        // When offline, only a toast is shown and no request is made.
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(eventid);
        } else {
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }
    }

    private class displayGoingInterested extends AsyncTask<String, String, String> {
        /**
         * This flag is set only when the SOAP call throws IOException, and onPostExecute reads it.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestEventInterested);
            request.addProperty("token", Webservice.Token);
            request.addProperty("event_id", strings[0]);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // This ksoap2 flag makes the envelope serialize in the .NET style the service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace followed by the method name, and the
                // Connection: close header asks the server not to keep the socket open.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayGuestEventInterested,
                        envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
                failed = true;

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Any exception from getResponse, including a failed cast when the reply is not a
            // primitive, leaves response null, so the method returns null.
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
            // The transport is reset and its connection is closed after every call, and a failure
            // to disconnect is only logged.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // The loader is hidden first in every case. A null result or "[]" leaves the list as
            // it was; a transport failure also shows the connection message.
            if (failed) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            // A literal "[]" reply counts as no data.
            if (s != null && !s.equals("[]")) {
                Log.e("Intersted frag--","--"+s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // "Success" is compared as the string "1", so any other value leaves the list
                    // and adapter untouched, and a missing key throws JSONException, which is
                    // caught below.
                    if (jsonObject.getString("Success").equals("1")) {
                        // Clearing before refilling keeps a repeated load from duplicating rows.
                        if (EventGuestList.size() > 0) {
                            EventGuestList.clear();
                        }

                        JSONArray jsonArray;
                        if (mParam1 == 1)
                            jsonArray = jsonObject.getJSONArray("result");
                        else
                            jsonArray = jsonObject.getJSONArray("result1");

                        Gson gson = new Gson();
                        EventInterestedBean interestedBean = new EventInterestedBean();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and parsed by Gson
                            // into a new bean, replacing the placeholder instance created above.
                            interestedBean = gson.fromJson(jsonArray.get(i).toString(), EventInterestedBean.class);
                            EventGuestList.add(interestedBean);
                        }
                        // The adapter is rebuilt only after a successful parse.
                        UpdateData2();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * A new layout manager and adapter are created on each call, and the adapter wraps
     * EventGuestList itself rather than a copy.
     */
    private void UpdateData2() {
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvdata.setLayoutManager(manager);
        EventInterestedAdapter pAdapter = new EventInterestedAdapter(activity, EventGuestList);
        rvdata.setAdapter(pAdapter);
        pAdapter.notifyDataSetChanged();
    }


}
