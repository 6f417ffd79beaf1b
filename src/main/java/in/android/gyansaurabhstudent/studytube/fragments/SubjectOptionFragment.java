/*
 * Offers the study material kinds for one subject and launches the matching screen. The subject
 * name, id and position arrive as fragment arguments and are read back in onCreateView before any
 * listener can use them. The question paper, essay, video and book tiles open ContentListActivity
 * with the same subject extras and a different "type" value. The blueprint tile runs GetBluePrint,
 * which calls the SOAP service and opens the first returned file link in ViewerActivity. A
 * separate action pins a home-screen shortcut to StudyTubeOptionActivity for this subject, using
 * the pinning API on Android O and later and the launcher install broadcast before that.
 */
package in.android.gyansaurabhstudent.studytube.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.PdfViewer.activity.ViewerActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studytube.activities.ContentListActivity;
import in.android.gyansaurabhstudent.studytube.activities.StudyTubeOptionActivity;
import in.android.preference.LoginPreference;

import java.io.IOException;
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

/**
 * Options screen for one subject. The name, id and position come through the constructor and are
 * kept in fields and in the arguments, which the empty constructor's fragment gets back when the
 * framework recreates it. The constructor with values needs the ValidFragment suppression.
 */
@SuppressLint("ValidFragment")
public class SubjectOptionFragment extends Fragment {

    /**
     * Clickable tiles, one per material kind, each wired in setListeners.
     */
    private RelativeLayout lnrBluePrint, lnrBook, lnrVideo, lnrEassy, lnrQuestionPaper;
    /**
     * Progress indicator shown only while GetBluePrint is running.
     */
    private ImageView iv_loader;
    private TextView txtCreateShortcut;
    private LoginPreference loginPreference;
    private String TAG = "SubjectOptionFragment";

    private String sub_name;
    private String sub_id;
    /**
     * Held as a String even though the constructor takes an int; it is sent both as the "semester"
     * extra and as the "sem" SOAP property.
     */
    private String position;

    public SubjectOptionFragment() {
    }

    /**
     * Writes the values to the fields and also to the arguments Bundle, so a copy recreated by the
     * framework through the empty constructor gets them back in onCreateView.
     */
    public SubjectOptionFragment(String sub_name, String sub_id, int postion) {
        this.sub_name = sub_name;
        this.sub_id = sub_id;
        this.position = String.valueOf(postion);
        Bundle args = new Bundle();
        args.putString("sub_name", sub_name);
        args.putString("sub_id", sub_id);
        args.putString("position", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_option, container, false);
        // Fields are reloaded from the arguments on each view creation, so they hold the values
        // put there by the constructor with values.
        sub_name = getArguments().getString("sub_name");
        sub_id = getArguments().getString("sub_id");
        position = getArguments().getString("position");

        setView(view);
        setListeners();
        return view;
    }

    private void setView(View view) {

        lnrBluePrint = view.findViewById(R.id.lnrBluePrint);
        lnrBook = view.findViewById(R.id.lnrBook);
        lnrVideo = view.findViewById(R.id.lnrVideo);
        lnrEassy = view.findViewById(R.id.lnrEassy);
        lnrQuestionPaper = view.findViewById(R.id.lnrQuestionPaper);
        iv_loader = view.findViewById(R.id.iv_loader);
        txtCreateShortcut = view.findViewById(R.id.txtCreateShortcut);

        // The progress resource is loaded into the loader once here, while it is still hidden;
        // GetBluePrint only toggles its visibility.
        Glide.with(getContext()).load(R.raw.progress).into(iv_loader);
        loginPreference = new LoginPreference(getContext());
    }

    private void setListeners() {

        txtCreateShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShortcut();
            }
        });
        // The four content tiles below build identical intents except for "type", which tells
        // ContentListActivity what to list: "question_papers", "essay", "video" or "book".
        lnrQuestionPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ContentListActivity.class);
                i.putExtra("sub_name", sub_name);
                i.putExtra("sub_id", sub_id);
                // position is already a String, so String.valueOf returns the same text.
                i.putExtra("semester",String.valueOf(position));
                i.putExtra("type", "question_papers");
                startActivity(i);
            }
        });
        lnrEassy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ContentListActivity.class);
                i.putExtra("sub_name", sub_name);
                i.putExtra("sub_id", sub_id);
                i.putExtra("semester",String.valueOf(position));
                i.putExtra("type", "essay");
                startActivity(i);
            }
        });

        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ContentListActivity.class);
                i.putExtra("sub_name", sub_name);
                i.putExtra("sub_id", sub_id);
                i.putExtra("type", "video");
                i.putExtra("semester",String.valueOf(position));
                startActivity(i);
            }
        });

        lnrBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ContentListActivity.class);
                i.putExtra("sub_name", sub_name);
                i.putExtra("sub_id", sub_id);
                i.putExtra("semester",String.valueOf(position));
                i.putExtra("type", "book");
                startActivity(i);
            }
        });

        lnrBluePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blueprint needs a network call, so connectivity is checked first; offline it
                // only shows the check_connection toast.
                ConnectionDetector detector = new ConnectionDetector(getActivity());
                if (detector.isConnectingToInternet()) {
                    new GetBluePrint().execute();
                } else {
                    Toast.makeText(getActivity(), getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * On Android O and later the shortcut goes through the pinning API, and nothing happens if the
     * launcher does not support pin requests; on older versions an install broadcast is sent
     * instead and success is always reported.
     */
    private void addShortcut() {
        //Adding shortcut for StudyTubeOptionActivity on Home screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = getContext().getSystemService(ShortcutManager.class);

            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {

                List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                boolean isShortcutAdded = false;

                // The loop stops at the first pinned shortcut whose id matches. The id is the
                // fixed "Study Tube" for every subject, so after pinning one subject, trying
                // another reports that the shortcut already exists.
                for (int i = 0; i < pinnedShortcuts.size() && !isShortcutAdded; i++) {
                    ShortcutInfo shortcut = pinnedShortcuts.get(i);
                    isShortcutAdded = shortcut.getId().equals("Study Tube");
                }

                if (isShortcutAdded) {
                    Toast.makeText(getContext(), String.format("Shortcut %s already exists.", "Study Tube"), Toast.LENGTH_LONG).show();
                } else {

                    // The extras tell StudyTubeOptionActivity that it was opened from a shortcut
                    // and for which subject; NEW_TASK and CLEAR_TOP make it start as a fresh task
                    // from the launcher.
                    Intent shortcutIntent = new Intent(getContext(), StudyTubeOptionActivity.class);
                    shortcutIntent.putExtra("FromShortCut", "Study Tube");
                    shortcutIntent.putExtra("FromSubject", sub_name);
                    shortcutIntent.putExtra("FromSubjectId", sub_id);
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Shortcut intents passed to the pinning API need an action, so ACTION_MAIN is
                    // set here.
                    shortcutIntent.setAction(Intent.ACTION_MAIN);


                    ShortcutInfoCompat shortcutInfoCompat = new ShortcutInfoCompat.Builder(getContext(), "Study Tube")
                            .setShortLabel(sub_name)
                            .setIcon(IconCompat.createWithResource(getContext(), R.drawable.book_hm))
                            .setIntent(shortcutIntent)
                            .build();

                    // Only requests the pin; the launcher may still ask the user, so the toast
                    // right after shows before the shortcut actually exists.
                    ShortcutManagerCompat.requestPinShortcut(getContext(), shortcutInfoCompat, null);
                    Toast.makeText(getActivity(), "Shortcut Created", Toast.LENGTH_SHORT).show();

                }
            }
        } else {

            // Same extras and flags as the O+ path, but no action is set on this intent.
            Intent shortcutIntent = new Intent(getContext(), StudyTubeOptionActivity.class);
            shortcutIntent.putExtra("FromShortCut", "Study Tube");
            shortcutIntent.putExtra("FromSubject", sub_name);
            shortcutIntent.putExtra("FromSubjectId", sub_id);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, sub_name);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getContext(), R.drawable.book_hm));
            addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks the launcher not to add a second copy of this shortcut.
            addIntent.putExtra("duplicate",false);
            getContext().sendBroadcast(addIntent);

            Toast.makeText(getActivity(), "Shortcut Created", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-static inner task that reads sub_id, position and loginPreference from the fragment and
     * starts ViewerActivity from it when it finishes.
     */
    private class GetBluePrint extends AsyncTask<String, String, String> {
        String data = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            iv_loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayBluePrint);

            // Same AuthUser header as the subject-list request: username, password and token from
            // Webservice constants.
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

            //Adding values
            request.addProperty("token", Webservice.Token);
            // The blueprint is requested by subject id, semester taken from position, and the
            // stored medium.
            request.addProperty("sub_id", sub_id);
            request.addProperty("sem", String.valueOf(position));
            request.addProperty("med", loginPreference.getMedium());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[]{unamePwdToken};
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDYTUBE_URL);

            SoapPrimitive response = null;
            try {

                // Transport and parse failures are only printed; data then stays null and
                // onPostExecute does nothing but hide the loader.
                httpTransport.call(Webservice.NAMESPACE + Webservice.displayBluePrint, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // Only a SoapPrimitive counts as a response; anything else is caught and leaves
                // response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null)
                data = response.toString();

            // Always runs after the call, releasing the transport whether or not it succeeded.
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

            iv_loader.setVisibility(View.GONE);
            Log.e(TAG, "onPostExecute:blueprint-> " + s);

            // A null result or a literal "[]" is ignored, so the user only sees the loader
            // disappear.
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject mainObject = new JSONObject(s);

                    if (mainObject.getString("Success").equals("1")) {

                        JSONArray jsonArray = mainObject.getJSONArray("result");

                        // Only the first result entry is used. An empty "result" array makes
                        // getJSONObject(0) throw a JSONException, which is only printed, so
                        // nothing opens.
                        String link = jsonArray.getJSONObject(0).get("file_list").toString();

                        // An empty file_list string means no blueprint for this subject, shown as
                        // the paper_style_not_available toast.
                        if (!link.isEmpty()) {
                            Intent i = new Intent(getContext(), ViewerActivity.class);
                            i.putExtra("url", link);
                            startActivity(i);
                        } else
                            Toast.makeText(getActivity(), getString(R.string.paper_style_not_available), Toast.LENGTH_SHORT).show();

                        Log.e("SubjectOptionFragment", "onPostExecute: " + jsonArray.getJSONObject(0).get("file_list").toString());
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
}
