/*
 * Shows the logged-in user's favourite videos in a list that can be narrowed by category and by
 * search text. Two background tasks call SOAP services: one fills catList with categories, the
 * other fills MainList with favourites and copies those matching CLastId into vdList. updateData
 * then hands vdList to a fresh VideoAdapter. The category panel cvLike and the search bar lrOpen
 * sit over the list, and back presses close them first. filterData narrows MainList by category
 * locally, without a new request.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.CategoryAdapterVideoFav;
import in.android.adapter.VideoAdapter;
import in.android.bean.YourTubeBean;
import in.android.preference.LoginPreference;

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

public class FavoriteVideoTActivity extends AppCompatActivity {
    private static final String TAG = FavoriteVideoTActivity.class.getSimpleName();
    private Activity activity = FavoriteVideoTActivity.this;
    private LoginPreference loginPreference;
    /**
     * Holds the video id of the last bean parsed in the latest successful favourites load.
     */
    private String LastId;
    /**
     * Category id of the current filter. "0" means every category when a load runs, and the home
     * button resets it to that.
     */
    private String CLastId = "0";
    private boolean setRefresh = false;
    /**
     * vco decides whether a plain back press leaves the activity (0) or is absorbed (1).
     */
    private int prevLoaded = 0, vco = 0;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    /**
     * MainList keeps every loaded favourite, vdList holds the subset on screen, and catList holds
     * the categories for the panel.
     */
    private ArrayList<YourTubeBean> MainList, catList, vdList;
    /**
     * Passed unchanged to every VideoAdapter built in updateData.
     */
    private String type = "s";
    private LinearLayout cvLike, lrOpen;
    private ImageView cvClocse, ivCategory, ivClear, ivHome, ivSearch, ivProcess, icIcon;
    private CategoryAdapterVideoFav categoryAdapterVideo;
    private ConnectionDetector connectionDetector;
    private ProgressBar pvProcess;
    private RecyclerView rvPostLike, rvVideos;
    private EditText etSearch;
    private VideoAdapter videoAdapter;
    private TextView tvTitle;

    /**
     * getCurrentFocus can return null when no view has focus, so the window token is only read
     * after that check.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Runs after onCreate as well, so on launch both requests are issued from initComponents and
     * again here. The receiver is registered here because onPause unregisters it, keeping the two
     * calls paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        // Rebuilds the adapter from the current vdList before the fresh data arrives.
        updateData();
        if (connectionDetector.isConnectingToInternet()) {
            new AsyncCatList().execute();
            new AsyncVideList().execute("0");
        } else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * A new receiver object is created on each call. This is the one onPause later unregisters.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("in.android.gyansaurabhstudent.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("in.android.gyansaurabhstudent.REFRESH_SELECT")) {
                    boolean bln_key = intent.getBooleanExtra("flag", false);
                    // Only a true "flag" extra rebuilds the list, and it uses data already held
                    // rather than fetching again.
                    if (bln_key)
                        updateData();
                }
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws, so this relies on onResume
        // having run first.
        activity.unregisterReceiver(broadcastReceiver);
    }

    @SuppressLint("Registered")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_video_t);
        Log.d(TAG, "onCreate");
        initVariables();
        initComponents();
        setListeners();
    }

    /**
     * Closes overlays in order: the category panel first, then the search bar. After closing one,
     * vco is 1, so the next plain back press only resets vco and the following one leaves.
     * Example: panel open, then back closes it, back stays, back finishes.
     */
    @Override
    public void onBackPressed() {
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Opening the panel through updateData2 set vco to 0, but closing it here sets it to
            // 1. Closing with the panel's own buttons leaves vco at 0.
            closeCatDialog();
            vco = 1;
        } else if (lrOpen.getVisibility() == View.VISIBLE) {
            hideSoftKeyboard();
            lrOpen.setVisibility(View.GONE);
            // Clearing the text also fires the text watcher, so the adapter filter is reset to
            // show all of vdList.
            etSearch.setText("");
            ivSearch.setVisibility(View.VISIBLE);
            vco = 1;
        } else {
            if (vco == 0) {
                super.onBackPressed();
                vco = 1;
            } else
                vco = 0;
        }
    }

    /**
     * The lists must exist before initComponents starts the tasks and before any adapter is built
     * from them.
     */
    private void initVariables() {
        catList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        vdList = new ArrayList<>();
        MainList = new ArrayList<>();
    }

    /**
     * Finds the views setListeners later uses, so onCreate must call this first. It also starts
     * the first category and favourites requests when a connection is present.
     */
    private void initComponents() {
        cvLike = findViewById(R.id.cvLike);
        cvClocse = findViewById(R.id.cvClocse);
        pvProcess = findViewById(R.id.pvProcess);
        initToolbar();
        ivProcess = findViewById(R.id.ivLoader);
        rvVideos = findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());

        rvPostLike = findViewById(R.id.rvPostLike);
        rvPostLike.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvPostLike.setItemAnimator(new DefaultItemAnimator());

        connectionDetector = new ConnectionDetector(activity);
        if (connectionDetector.isConnectingToInternet()) {
            new AsyncCatList().execute();
            new AsyncVideList().execute("0");
        } else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivHome = findViewById(R.id.ivHome);
        ivSearch = findViewById(R.id.ivSearch);
        icIcon = findViewById(R.id.icIcon);
        etSearch = findViewById(R.id.etSearch);
        lrOpen = findViewById(R.id.lrOpen);
        ivCategory = findViewById(R.id.ivCategory);
        // The category button is made visible here regardless of its layout default.
        ivCategory.setVisibility(View.VISIBLE);
        ivClear = findViewById(R.id.ivClear);
        tvTitle = findViewById(R.id.tvTitle);

        tvTitle.setText(getString(R.string.my_favourite_video));
    }

    /**
     * Opens the category panel with a vertical scale from 0 to full height, pivoted at the
     * bottom-right corner. A new CategoryAdapterVideoFav is built from catList each time, so
     * categories refreshed by AsyncCatList show on the next opening.
     */
    private void updateData2() {
        ScaleAnimation slideUp = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        slideUp.setDuration(300);
        cvLike.startAnimation(slideUp);
        cvLike.setVisibility(View.VISIBLE);
        // Resetting vco means that, after the panel is closed by its own buttons, one plain back
        // press leaves.
        vco = 0;
        categoryAdapterVideo = new CategoryAdapterVideoFav(activity, catList);
        rvPostLike.setAdapter(categoryAdapterVideo);
    }

    private void setListeners() {
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCatDialog();
            }
        });
        cvClocse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCatDialog();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar only opens while the category panel is hidden.
                if (cvLike.getVisibility() == View.GONE) {
                    lrOpen.setVisibility(View.VISIBLE);
                    ivSearch.setVisibility(View.GONE);
                }
            }
        });
        ivCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. It opens the panel only when categories have loaded; otherwise
                // it shows a "no data" toast. When the panel is open, it closes it.
                if (cvLike.getVisibility() == View.GONE) {
                    if (catList.size() > 0)
                        updateData2();
                    else
                        Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                } else
                    closeCatDialog();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this and icIcon reuse the back-press logic, so they close whichever overlay
                // is open before leaving.
                onBackPressed();
            }
        });
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the category filter and reloads all favourites from the server. It is
                // ignored while the panel is open.
                if (cvLike.getVisibility() == View.GONE) {
                    if (connectionDetector.isConnectingToInternet()) {
                        CLastId = "0";
                        new AsyncVideList().execute("0");
                        tvTitle.setText(getString(R.string.my_favourite_video));
                    } else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each change passes the whole current text to the adapter's filter. Any
                    // exception is printed and ignored.
                    videoAdapter.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        icIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The reverse of updateData2's animation: scales from full height to 0 around the same
     * bottom-right pivot. Visibility becomes GONE as soon as the animation starts.
     */
    private void closeCatDialog() {
        ScaleAnimation slideUp = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        slideUp.setDuration(300);
        cvLike.startAnimation(slideUp);
        cvLike.setVisibility(View.GONE);
    }

    /**
     * Rebuilds vdList from MainList with an exact category id match and shows the category name as
     * the title. Example: cat ids "2", "5", "2" and id "2" keep the first and third beans. Unlike
     * a server load, an id of "0" here only matches beans whose cat_id is "0".
     */
    public void filterData(String id, String cat) {
        tvTitle.setText(cat);
        CLastId = id;
        closeCatDialog();
        vdList.clear();
        for (int i = 0; i < MainList.size(); i++) {
            YourTubeBean bean = MainList.get(i);
            // A bean with a null cat_id would make equals throw here.
            String catId = bean.getCat_id();
            if (catId.equals(CLastId))
                vdList.add(bean);
        }
        updateData();
    }

    /**
     * Every call builds a new VideoAdapter over vdList and the list view. Search text already
     * typed is not reapplied to the new adapter by this method.
     */
    public void updateData() {
        videoAdapter = new VideoAdapter(rvVideos, activity, vdList, type);
        rvVideos.setAdapter(videoAdapter);
    }

    /**
     * Runs on the worker thread. It sends a SOAP 1.1 category request with the token in .NET style
     * and a "Connection: close" header, and returns the response text. Transport errors are only
     * printed, so a failed call leads to null being returned.
     */
    private String loadEventView() {
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoCategory);
        request.addProperty("token", Webservice.Token);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        try {
            androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoCategory, envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive result = null;
        try {
            // A reply that is not a SoapPrimitive throws on this cast. The generic catch then
            // leaves result null.
            result = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resultData = null;
        if (result != null)
            resultData = result.toString();

        // The transport is reset and its connection closed on every path, including failures.
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * Same call pattern as loadEventView, for the favourites service. It also sends the logged-in
     * user's id from LoginPreference.
     */
    private String loadVideoView() {
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayFavouriteVideo);
        request.addProperty("token", Webservice.Token);
        request.addProperty("user_id", loginPreference.getId());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        try {
            androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayFavouriteVideo, envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive result = null;
        try {
            result = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resultData = null;
        if (result != null)
            resultData = result.toString();

        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * The string passed to execute is not read by doInBackground. The list shown depends only on
     * CLastId at the time the reply is handled.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncVideList extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an animated loader from a raw resource through Glide. onPostExecute hides it
            // again on every path.
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivProcess);
        }

        protected String doInBackground(String... params) {
            String resultData = loadVideoView();
            return resultData;
        }

        protected void onPostExecute(String resultData) {
            ivProcess.setVisibility(View.GONE);
            // A null reply or the literal "[]" leaves all lists and the adapter as they were.
            if (resultData != null && !resultData.equals("[]")) {
                Log.e("result", "-->" + resultData);
                try {
                    JSONObject jObject = new JSONObject(resultData);
                    String Success = jObject.getString("Success");
                    // Only Success "1" replaces the lists. MainList gets every bean and vdList
                    // only those of the chosen category (all when CLastId is "0"). Any other value
                    // keeps the old lists and shows a toast.
                    if (Success.equals("1")) {
                        // prevLoaded is reset along with vdList. Both lists are rebuilt from
                        // scratch, so a repeated load never duplicates beans.
                        if (vdList.size() > 0) {
                            vdList.clear();
                            prevLoaded = 0;
                        }
                        if (MainList.size() > 0)
                            MainList.clear();

                        JSONArray jsonArray = jObject.getJSONArray("result");
                        Gson gson = new Gson();
                        YourTubeBean bean = new YourTubeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped onto a
                            // YourTubeBean by Gson.
                            bean = gson.fromJson(jsonArray.get(i).toString(), YourTubeBean.class);
                            LastId = bean.getVideo_id();
                            MainList.add(bean);
                            // Applying CLastId during the load keeps a chosen category in effect
                            // when onResume or the receiver triggers a reload.
                            if (CLastId.equals("0") || CLastId.equals(bean.getCat_id()))
                                vdList.add(bean);
                        }
                        updateData();
                    } else
                        Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(resultData);
        }
    }

    /**
     * Fills catList for the category panel. Nothing on screen changes when it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncCatList extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            String resultData = loadEventView();
            return resultData;
        }

        protected void onPostExecute(String resultData) {
            if (resultData != null && !resultData.equals("[]")) {
                Log.e("result", "-->" + resultData);
                try {
                    JSONObject jObject = new JSONObject(resultData);
                    String Success = jObject.getString("Success");
                    // Unlike the favourites task, a Success value other than "1" is silent and
                    // keeps the previous categories.
                    if (Success.equals("1")) {
                        if (catList.size() > 0) {
                            // Clearing before adding keeps catList from doubling when both
                            // onCreate and onResume requests complete.
                            catList.clear();
                        }
                        JSONArray jsonArray = jObject.getJSONArray("result");
                        Gson gson = new Gson();
                        YourTubeBean bean = new YourTubeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), YourTubeBean.class);
                            catList.add(bean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(resultData);
        }
    }
}
