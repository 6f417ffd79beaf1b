/*
 * Loads the signed-in user's album list through a SOAP call when the screen opens and shows it as
 * a two-column grid. Tapping an album loads that album's image URLs and opens GalleryViewActivity
 * with them. Both requests run through the same AsyncTask, which sends the token plus one named
 * value. onPostExecute tells the two apart by the operation name it stored: an album-list reply
 * refills albumList and sets a new AlbumAdapter, and an album reply builds the image list. The
 * adapter and its click handler both read albumList, which the activity owns and refills in place.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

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
import org.xmlpull.v1.XmlPullParserException;

/**
 * School photo albums (display_gallery). Opening an album loads its images (display_gallery_image)
 * and shows them in GalleryViewActivity.
 */
public class GalleryActivity extends AppCompatActivity {
    private Activity activity = this;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle;
    private RecyclerView rvGallery;
    /**
     * One JSON object per album, exactly as the service returned it; the adapter binds and the
     * click handler looks up ids by adapter position in this list.
     */
    private List<JSONObject> albumList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_album);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.gallery_title);
        ivLoader = findViewById(R.id.ivLoader);
        rvGallery = findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(activity, 2));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        albumList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        if (detector.isConnectingToInternet()) {
            // The task takes three parameters: the operation name, the name of the single request
            // field, and its value (here the user id from the login preferences).
            new displayGallery().execute(Webservice.DisplayGallery, "user_id", loginPreference.getId());
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void openAlbum(String albumId) {
        if (detector.isConnectingToInternet()) {
            // Uses the same task as the album list; only the operation name differs, and it sends
            // onPostExecute down the image branch instead of rebuilding the grid.
            new displayGallery().execute(Webservice.DisplayGalleryImage, "album_id", albumId);
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * params: operation, name of the one request value, that value.
     */
    private class displayGallery extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
         * the value is present when the result is handled.
         */
        private String operation;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // The loader is hidden again as the first step of onPostExecute, whatever the outcome.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            operation = params[0];
            SoapObject request = new SoapObject(Webservice.NAMESPACE, operation);
            request.addProperty("token", Webservice.Token);
            // Besides the token, exactly one caller-named property is sent, for example "album_id"
            // with the tapped album's id.
            request.addProperty(params[1], params[2]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the operation name. Transport
                // errors are only logged; the envelope then yields no usable response, and the
                // null result is reported as a connection problem.
                transport.call(Webservice.NAMESPACE + operation, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected to be a single string of JSON text; any failure here,
                // including a cast failure, leaves response null.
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
            // The transport is reset and its connection closed after every call, whether or not it
            // succeeded.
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
            // Three outcomes: null shows the connection toast, the literal "[]" shows nothing, and
            // anything else is parsed as an object carrying "Success" and "result".
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "Success" must be the string "1"; any other value shows the no-data toast. A
                    // missing key throws JSONException, which is only logged, so no toast appears.
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (operation.equals(Webservice.DisplayGallery)) {
                            albumList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                albumList.add(jsonArray.getJSONObject(i));
                            }
                            // A fresh adapter is set so the grid is rebuilt from the refilled
                            // list.
                            rvGallery.setAdapter(new AlbumAdapter());
                        } else {
                            ArrayList<String> images = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only spaces are escaped, so a name such as "a b.jpg" becomes
                                // "a%20b.jpg"; other characters pass through unchanged.
                                images.add(jsonArray.getJSONObject(i).getString("image").replaceAll(" ", "%20"));
                            }
                            if (images.size() > 0) {
                                Intent intent = new Intent(activity, GalleryViewActivity.class);
                                intent.putStringArrayListExtra("list", images);
                                // Passed as the string "0" because GalleryViewActivity parses it
                                // from a string, so the viewer opens on the first image.
                                intent.putExtra("pos", "0");
                                startActivity(intent);
                            } else {
                                // Reached when the album's result array is empty.
                                Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_album, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject album = albumList.get(position);
            // optString returns an empty string for a missing key, so an absent title or count
            // shows as blank text.
            holder.tvAlbumName.setText(album.optString("title"));
            holder.tvAlbumCount.setText(album.optString("total_image"));
            String cover = album.optString("image");
            // Picasso is called only when a cover URL exists; the same drawable serves as the
            // placeholder while loading and as the image after a failed load.
            if (!cover.isEmpty()) {
                Picasso.with(activity).load(cover.replaceAll(" ", "%20")).placeholder(R.drawable.default_gallery1).error(R.drawable.default_gallery1).into(holder.ivAlbum);
            }
        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivAlbum;
            private TextView tvAlbumName, tvAlbumCount;

            ViewHolder(View itemView) {
                super(itemView);
                ivAlbum = itemView.findViewById(R.id.ivAlbum);
                tvAlbumName = itemView.findViewById(R.id.tvAlbumName);
                tvAlbumCount = itemView.findViewById(R.id.tvAlbumCount);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the holder's position at the moment of the
                        // click, which keeps the lookup correct after the list changes.
                        openAlbum(albumList.get(getAdapterPosition()).optString("album_id"));
                    }
                });
            }
        }
    }
}
