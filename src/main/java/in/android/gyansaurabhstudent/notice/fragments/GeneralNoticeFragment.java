/*
 * Shows the general notices for the logged-in student in a vertical list. When the view is
 * created, and again on every resume, it checks connectivity and starts a background task. That
 * task sends a SOAP display-notice request built from the stored login details and hands the JSON
 * reply text back to the main thread. There the reply is parsed into notice beans that refill the
 * shared list, and setDisplayNotice either attaches a fresh adapter or shows the no-data text.
 * onCreateView must set up the views and helpers before onResume or the task uses them.
 */
package in.android.gyansaurabhstudent.notice.fragments;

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

public class GeneralNoticeFragment extends Fragment {

    private String TAG = "GeneralNoticeFragment";

    private ImageView ivLoader;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private RecyclerView recyclerView;
    private DisplayNoticeAdapter displayNoticeAdapter;
    /**
     * Reused across refreshes: each accepted reply clears the list before adding to it, so notices
     * from an earlier load never remain beside new ones.
     */
    private ArrayList<NoticeBean> noticeArrayList;
    private TextView txt_nodata;
    private View rootView;

    public GeneralNoticeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are bound before the task starts because execute runs onPreExecute at once on this
        // thread, and that method shows the loader image.
        rootView = inflater.inflate(R.layout.fragment_general_notice, container, false);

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
     * The framework calls this only after onCreateView, so detector is already set. On first
     * display, this request runs alongside the one started in onCreateView, and every later return
     * to the foreground fetches the list again.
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

        // An empty list, from a Success value other than "1" or an empty array, hides the list and
        // shows the no-data text. Each non-empty refresh builds a new adapter.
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
     * Returns the raw reply text, or null when the call, the response cast or the reply fails.
     * onPostExecute turns a null result into a no-result toast.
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

            // The namespace and method name come from Webservice. The properties carry the token
            // plus the student id, standard, class, institute and medium read from
            // LoginPreference.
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

            // Errors here are only printed. Execution still reaches getResponse, which then throws
            // or yields nothing, leaving mResponse null.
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
                // A reply that is not a single primitive value fails this cast, and the general
                // handler catches it, so the result stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                mResponse = response.toString();
            }
            // The transport is reset and its connection closed whether the call succeeded or not.
            // This matches the Connection: close header sent with the request.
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
            // A literal "[]" reply is treated like null: it only raises a toast, and the list and
            // the current adapter stay unchanged.
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // Any Success value other than "1" empties the list, so setDisplayNotice shows
                    // the no-data text.
                    if (mJsonObject.getString("Success").equals("1")) {
                        noticeArrayList.clear();
                        JSONArray jsonArray = mJsonObject.getJSONArray("result");
                        Gson mGson = new Gson();
                        // This first instance only gives Gson its class. Each pass of the loop
                        // replaces it with a freshly parsed object, so every list entry is a
                        // separate bean.
                        NoticeBean noticeBean = new NoticeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            noticeBean = mGson.fromJson(jsonArray.get(i).toString(), noticeBean.getClass());
                            // Every view type except "t" carries files. Spaces are encoded and the
                            // string is split on commas, so "a b.pdf,c.jpg" becomes ["a%20b.pdf",
                            // "c.jpg"]. A null view type or file list throws and is caught below.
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
                    // On any parse error the loop stops and setDisplayNotice is skipped, so the
                    // screen is not updated for this reply.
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
