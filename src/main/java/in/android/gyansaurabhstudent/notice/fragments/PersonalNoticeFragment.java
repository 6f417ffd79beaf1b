/*
 * Shows the notices addressed to the logged-in student in a vertical list. When the view is
 * created, and again on every resume, it checks connectivity and starts a background task. That
 * task sends the display-notice SOAP request with the stored login details and returns the JSON
 * reply text. The main thread reads the "result1" array from that reply, refills the shared bean
 * list, and lets setDisplayNotice choose between a new adapter and the no-data text. Views and
 * helpers are created in onCreateView, which must run before onResume or the task touches them.
 */
package in.android.gyansaurabhstudent.notice.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.notice.adapter.DisplayNoticeAdapter;
import in.android.gyansaurabhstudent.notice.bean.NoticeBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PersonalNoticeFragment extends Fragment {

    private String TAG = "PersonalNoticeFragment";

    private View rootView;
    private ImageView ivLoader;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private RecyclerView recyclerView;
    private DisplayNoticeAdapter displayNoticeAdapter;
    /**
     * Shared by every refresh: a reply that is accepted clears the list first, so entries from an
     * earlier load are never kept beside new ones.
     */
    private ArrayList<NoticeBean> noticeArrayList;
    private TextView txt_nodata;


    public PersonalNoticeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are bound first because execute calls onPreExecute synchronously, and that method
        // shows the loader image straight away.
        rootView = inflater.inflate(R.layout.fragment_personal_notice, container, false);

        initView(rootView);
        initVariables();

        if (detector.isConnectingToInternet())
            new displayNotice().execute();
        else
            Toast.makeText(getActivity(), getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        return rootView;
    }

    private void initView(View view) {

        ivLoader = view.findViewById(R.id.ivLoader);
        recyclerView = view.findViewById(R.id.recyclerView);
        txt_nodata = view.findViewById(R.id.txt_nodata);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void initVariables() {
        detector = new ConnectionDetector(getActivity());
        loginPreference = new LoginPreference(getActivity());
        noticeArrayList = new ArrayList<>();
    }

    /**
     * Adds nothing beyond the superclass; the same holds for onDetach below.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The framework calls this after onCreateView, so detector is already set. On first display,
     * this request runs together with the one from onCreateView, and every return to the
     * foreground reloads the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (detector.isConnectingToInternet())
            new displayNotice().execute();
        else
            Toast.makeText(getActivity(), getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    private void setDisplayNotice() {

        // The list is empty when the reply has a Success value other than "1" or an empty array,
        // and then the no-data text replaces the list. A non-empty list always gets a new adapter.
        if (noticeArrayList.size() > 0) {
            txt_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            displayNoticeAdapter = new DisplayNoticeAdapter(getActivity(), noticeArrayList);
            recyclerView.setAdapter(displayNoticeAdapter);
        } else {
            txt_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hands back the reply text, or null if the call, the response cast or the reply itself fails.
     * onPostExecute shows a no-result toast for null.
     */
    private class displayNotice extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {

            // Uses the same service method as the general tab. The personal notices are told apart
            // only by reading "result1" from the reply instead of "result".
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_notice);
            request.addProperty("token", Webservice.Token);
            request.addProperty("student_id", loginPreference.getId());
            request.addProperty("snd", loginPreference.getStandardId());
            request.addProperty("class_id", loginPreference.getSClass());
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("med", loginPreference.getMedium());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            // Only the method name is logged, the request carries the service token
            Log.d(TAG, "request===" + request.getName());
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);

            // Failures are just printed, and execution continues to getResponse, which then yields
            // nothing usable, so mResponse stays null.
            try {
                ht.call(Webservice.NAMESPACE + Webservice.display_notice, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String mResponse = null;
            try {
                // Any reply other than a single primitive fails this cast, and the general handler
                // catches it, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                mResponse = response.toString();
            }
            // The transport is reset and its connection dropped on every path, in line with the
            // Connection: close header sent with the call.
            ht.reset();

            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "result===" + result);
            // A fragment that left its screen while the request ran has nothing left to show.
            if (!isAdded()) return;
            ivLoader.setVisibility(View.GONE);
            // A "[]" reply counts as no data, just like null: only a toast appears, and the list
            // and current adapter are left as they were.
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // A Success value other than "1" clears the list, so the no-data text is
                    // shown.
                    if (mJsonObject.getString("Success").equals("1")) {
                        noticeArrayList.clear();
                        // Personal notices are read from "result1", unlike the "result" key used
                        // by the general tab.
                        JSONArray jsonArray = mJsonObject.getJSONArray("result1");
                        Gson mGson = new Gson();
                        // Only its class is used, as the Gson target type. Each loop pass assigns
                        // a newly parsed bean, so list entries never share an object.
                        NoticeBean noticeBean = new NoticeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            noticeBean = mGson.fromJson(jsonArray.get(i).toString(), noticeBean.getClass());
                            // View types other than "t" carry files. Spaces become %20 and the
                            // string is split on commas, so "x y.png,z.pdf" gives ["x%20y.png",
                            // "z.pdf"]. A null view type or file list throws and is caught below.
                            if (!noticeBean.getView_type().equals("t")) {
                                List<String> list = Arrays.asList(noticeBean.getFile_list().replaceAll(" ", "%20").split(","));
                                noticeBean.setFilelist(list);
                            }
                            noticeArrayList.add(noticeBean);
                        }
                    } else {
                        noticeArrayList.clear();
                    }
                    setDisplayNotice();
                } catch (JSONException e) {
                    // A parse error stops the loop before setDisplayNotice, so this reply leaves
                    // the screen unchanged.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getActivity(), getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
