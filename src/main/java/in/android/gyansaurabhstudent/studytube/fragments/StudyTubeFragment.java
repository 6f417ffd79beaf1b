/*
 * Loads the student's StudyTube subject list from a SOAP web service and shows it as a
 * three-column grid. onCreateView binds the views, then initVariables creates the list and helpers
 * and starts the background request once a connection check passes. The displayStudytube task
 * shows a loader, sends the request with an AuthUser SOAP header built from Webservice constants,
 * and returns the raw response string or null. On the main thread it parses the JSON into
 * StudytubeBean objects with Gson, appends them to subjectList and hands that list to a new
 * StudytubeAdapter.
 */
package in.android.gyansaurabhstudent.studytube.fragments;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.StudytubeBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studytube.adapter.StudytubeAdapter;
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
import org.ksoap2.transport.ServiceConnection;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class StudyTubeFragment extends Fragment {


    private View view;

    private Activity activity;
    private GridLayoutManager gridLayoutManager;
    private StudytubeAdapter studytubeAdapter;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * Created fresh in initVariables on every onCreateView, filled only by
     * displayStudytube.onPostExecute and passed by reference to the adapter in setStudytube.
     */
    private List<StudytubeBean> subjectList;

    //For Loader
    private ImageView ivLoader;
    private String TAG = "StudyTubeFragment";
    private RecyclerView rvData;


    /**
     * initComponents must run before initVariables, because initVariables starts the request, and
     * the task's callbacks use ivLoader and rvData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_studytube, container, false);
        activity = getActivity();

        initComponents();
        initVariables();

        setListener();
        return view;
    }

    private void initComponents() {

        ivLoader = view.findViewById(R.id.ivLoader);
        rvData = view.findViewById(R.id.rvData);
        // Three items per grid row.
        gridLayoutManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(gridLayoutManager);

    }

    private void initVariables() {
        subjectList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        displayStudytubeData();

    }

    private void displayStudytubeData() {

        // When offline only a toast is shown; no retry is scheduled and rvData is left without an
        // adapter.
        if (detector.isConnectingToInternet()) {
            new displayStudytube().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new adapter over subjectList each time it runs instead of notifying an existing
     * one.
     */
    private void setStudytube() {

        studytubeAdapter = new StudytubeAdapter(activity, subjectList);
        rvData.setAdapter(studytubeAdapter);

    }

    private void setListener() {


    }

    /**
     * Inner non-static task, so it keeps a reference to the fragment to reach its views and
     * preferences; the lint warning about that reference is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class displayStudytube extends AsyncTask<String, String, String> {
        /**
         * Stays null unless the service returned a primitive response, which is what tells
         * onPostExecute to skip parsing.
         */
        String data = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);

            // SOAP header named AuthUser holding username, password and token child elements, all
            // taken from Webservice constants; it is attached as the only outgoing header.
            Element unamePwdToken = new Element();
            unamePwdToken.setNamespace(Webservice.NAMESPACE);
            unamePwdToken.setName("AuthUser");

            Element unameElement = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            unameElement.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            unamePwdToken.addChild(Node.ELEMENT, unameElement);

            Element pwdElement = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwdElement.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            unamePwdToken.addChild(Node.ELEMENT, pwdElement);

            Element tokenElement = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            tokenElement.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            unamePwdToken.addChild(Node.ELEMENT, tokenElement);

            //Adding values to subject send
            request.addProperty("token", Webservice.Token);
            // The "snd" value is built from the stored standard id and stream id together; the
            // board id is always sent as "1".
            request.addProperty("snd", loginPreference.getStandardId()+loginPreference.getStreamId());
            request.addProperty("board_id", "1");
            request.addProperty("med", loginPreference.getMedium());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialize the request in the style .NET services expect.
            envelope.dotNet = true;
            envelope.headerOut = new Element[]{unamePwdToken};
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDYTUBE_URL);

            SoapPrimitive response = null;
            try {

                // A network or XML parse failure is only printed; execution continues and
                // getResponse below then yields no usable response, leaving data null.
                httpTransport.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // A response that is not a SoapPrimitive, such as a complex object or a fault,
                // ends up in one of the catches and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null)
                data = response.toString();

            // Runs whether or not the call succeeded, so the transport and its connection are
            // released after every request.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);
            Log.e(TAG, "Subject Response " + s);

            // A null result (any failure) or a literal "[]" skips parsing, so no adapter is set.
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject mainObject = new JSONObject(s);

                    // If Success is anything other than "1", nothing is added but setStudytube
                    // still runs, giving an empty grid.
                    if (mainObject.getString("Success").equals("1")) {

                        JSONArray jsonArray = mainObject.getJSONArray("result");

                        Gson g = new Gson();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto StudytubeBean fields.
                            StudytubeBean studyTubeBean = g.fromJson(jsonArray.get(i).toString(), StudytubeBean.class);
                            subjectList.add(studyTubeBean);
                        }

                    }

                    setStudytube();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }

    }

}
