/*
 * Shows the video links attached to a post being written, one row each with the link text and the
 * video's thumbnail. The activity shares its list with the adapter and reads it back through
 * VideoList. Clearing a link not marked "hits" removes it at once. A link marked "hits" needs a
 * confirmation, a connection and a Success "1" reply from the studentDeletePostFile call before it
 * leaves the list.
 */
package in.android.gyansaurabhstudent.studentPost.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.StreamBean;
import in.android.gyansaurabhstudent.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * YouTube links of the post being written; removing one the post already has ("hits") deletes it
 * on the server first.
 */
public class VideoLinkUploadList extends RecyclerView.Adapter<VideoLinkUploadList.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list itself, so removals are visible to the caller.
     */
    private ArrayList<StreamBean> data;

    public VideoLinkUploadList(Activity activity, ArrayList<StreamBean> data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<StreamBean> VideoList() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_link, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StreamBean bean = data.get(position);
        // The name is the link text as shown, and the video id is also taken from it.
        holder.tvName.setText(bean.getName());
        // Requests the video's thumbnail from YouTube's image host, using the id taken from the
        // link. If the load fails, the YouTube icon stays in place.
        Picasso.with(activity).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(bean.getName()) + "/0.jpg").placeholder(R.drawable.ic_youtube).error(R.drawable.ic_youtube).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage, ivClear;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivClear = itemView.findViewById(R.id.ivClear);
            tvName = itemView.findViewById(R.id.tvName);
            ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps on a row whose position is NO_POSITION, which happens while it is
                    // being removed or before it is laid out.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final StreamBean bean = data.get(getAdapterPosition());
                    // Only links already saved with the post carry "hits" and need the server
                    // call. Any other link is removed locally.
                    if (bean.getHits().equals("hits")) {
                        confirmDelete(bean);
                    } else {
                        data.remove(bean);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Connectivity is tested when Yes is tapped. Without a connection a toast is shown and the
     * link stays in the list.
     */
    private void confirmDelete(final StreamBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.confirmation));
        builder.setMessage(activity.getString(R.string.are_you_sure_you_want_to_delete_this_que));
        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (new ConnectionDetector(activity).isConnectingToInternet()) {
                    // The stream id is sent as the file_id parameter of the delete call.
                    new deletePostFile(bean).execute(bean.getStreem_id());
                } else {
                    Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.no), null);
        builder.show();
    }

    /**
     * Sends studentDeletePostFile with the link's file id and drops the bean when Success is "1".
     */
    private class deletePostFile extends AsyncTask<String, String, String> {
        private StreamBean bean;

        deletePostFile(StreamBean bean) {
            this.bean = bean;
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDeletePostFile);
            request.addProperty("token", Webservice.Token);
            request.addProperty("file_id", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                // Call failures are only logged. The getResponse call that follows then yields
                // nothing, and the task returns null, which onPostExecute treats as failure.
                transport.call(Webservice.NAMESPACE + Webservice.studentDeletePostFile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseText = null;
            if (response != null) {
                responseText = response.toString();
            }
            // Releases the connection in every outcome, alongside the Connection: close header
            // sent with the call.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseText;
        }

        @Override
        protected void onPostExecute(String response) {
            // A null reply, "[]", a Success other than "1" or an unparsable body all end in the
            // retry toast and leave the list unchanged.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("Success").equals("1")) {
                        Toast.makeText(activity, activity.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                        // Removing by object keeps the right link even if rows shifted during the
                        // request.
                        data.remove(bean);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }
}
