/*
 * Shows public wall posts with author, date, title, text, like and comment counts, the latest
 * comment, and either one image or a list of file links depending on the post type. A like tap
 * first flips the bean through toggleLike and redraws the row, then runs postLike. If postLike
 * gets no reply, it finds the post by id and flips it back. Taps on the two counts go to
 * filterData and filterDataCommnet of the hosting activity, so the context must be a
 * Guest_wallpost. The guest id sent with a like comes from GuestUserPreference.
 */
package in.android.gyansaurabhstudent.guestuser.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.GalleryViewActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.Guest_wallpost;
import in.android.gyansaurabhstudent.guestuser.bean.DisplayGuestPostBean;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Public wall posts, with likes and the likes and comments panels of Guest_wallpost.
 */
public class DisplayGuestPostAdapter extends RecyclerView.Adapter<DisplayGuestPostAdapter.ViewHolder> {
    private Activity context;
    /**
     * Kept by reference. toggleLike changes its beans in place, so the caller's list shows the new
     * like state too.
     */
    private List<DisplayGuestPostBean> data;
    private ConnectionDetector detector;
    private GuestUserPreference guestUserPreference;

    public DisplayGuestPostAdapter(Activity context, List<DisplayGuestPostBean> data) {
        this.context = context;
        this.data = data;
        detector = new ConnectionDetector(context);
        guestUserPreference = new GuestUserPreference(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DisplayGuestPostBean post = data.get(position);
        holder.tvName.setText(post.getPost_by());
        holder.tvPostDate.setText(post.getPost_date());
        holder.tvTitle.setText(post.getTitle());
        holder.tvDesc.setText(post.getDesc());
        holder.tvLikeCount.setText(post.getTotal_like());
        holder.tvCommentCount.setText(post.getTotal_comment());
        // Only the string "1" shows the liked label. Any other value shows like.
        holder.tvLike.setText(post.getLike().equals("1") ? R.string.liked : R.string.like);

        // The latest comment appears as "<user>: <comment>" and only when its text is not empty.
        // Otherwise the line is hidden, so a recycled row does not keep an old comment.
        if (post.getLast_comment() != null && post.getLast_comment().length() > 0) {
            holder.tvLastComment.setVisibility(View.VISIBLE);
            holder.tvLastComment.setText(post.getLast_cooment_user() + ": " + post.getLast_comment());
        } else {
            holder.tvLastComment.setVisibility(View.GONE);
        }

        // Image and file links are cleared before every bind because holders are reused. Without
        // removeAllViews, file links from earlier posts would pile up in the row.
        holder.ivImage.setVisibility(View.GONE);
        holder.lnrFiles.removeAllViews();
        // Type "t" shows no media, "i" shows one image, and every other type gets one text link
        // per file.
        if (!post.getType().equals("t")) {
            if (post.getType().equals("i")) {
                holder.ivImage.setVisibility(View.VISIBLE);
                // Only the first file is loaded, so an "i" post needs at least one entry in its
                // file list.
                Picasso.with(context).load(post.getFileList().get(0)).placeholder(R.drawable.default_gallery1).error(R.drawable.default_gallery1).into(holder.ivImage);
            } else {
                for (final String file : post.getFileList()) {
                    TextView tvFile = new TextView(context);
                    // The link text is the last path segment of the URL. For example,
                    // .../docs/notes.pdf shows as notes.pdf.
                    tvFile.setText(Uri.parse(file).getLastPathSegment());
                    // setPadding takes pixels, so this is 8 px above and below each link.
                    tvFile.setPadding(0, 8, 0, 8);
                    tvFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // ACTION_VIEW lets the system choose an app for the URL. With no
                                // app able to open it, a toast appears instead of a crash.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(file)));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, context.getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    holder.lnrFiles.addView(tvFile);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvPostDate, tvTitle, tvDesc, tvLike, tvLikeCount, tvCommentCount, tvLastComment;
        private ImageView ivImage;
        private LinearLayout lnrFiles;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvLike = itemView.findViewById(R.id.tvLike);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            tvCommentCount = itemView.findViewById(R.id.tvCommentCount);
            tvLastComment = itemView.findViewById(R.id.tvLastComment);
            ivImage = itemView.findViewById(R.id.ivImage);
            lnrFiles = itemView.findViewById(R.id.lnrFiles);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file list is copied into an ArrayList because putStringArrayListExtra
                    // needs one. The gallery is told to open at position "0", passed as a string.
                    ArrayList<String> list = new ArrayList<>(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check comes before any change, so an offline tap neither flips the like
                    // nor sends a request.
                    if (!detector.isConnectingToInternet()) {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DisplayGuestPostBean post = data.get(getAdapterPosition());
                    toggleLike(post);
                    // The row is redrawn before the request, so the new like state shows at once.
                    notifyItemChanged(getAdapterPosition());
                    // The post id is passed as params[0].
                    new postLike().execute(post.getPost_id());
                }
            });

            tvLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Guest_wallpost) context).filterData(data.get(getAdapterPosition()).getPost_id());
                }
            });

            tvCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same position goes to the activity twice, once as a string and once as
                    // an int.
                    int pos = getAdapterPosition();
                    ((Guest_wallpost) context).filterDataCommnet(data.get(pos).getPost_id(), String.valueOf(pos), pos);
                }
            });
        }
    }

    /** Switches the post's like and its count on this screen, never below 0. */
    private static void toggleLike(DisplayGuestPostBean post) {
        // Integer.parseInt throws NumberFormatException if total_like is not a whole number.
        // Example: like "1" with total "5" gives like "0" and total "4", and like "1" with total
        // "0" stays at "0". Like "0" with total "5" gives like "1" and total "6".
        int total = Integer.parseInt(post.total_like);
        if (post.like.equals("1")) {
            post.like = "0";
            post.total_like = String.valueOf(Math.max(total - 1, 0));
        } else {
            post.like = "1";
            post.total_like = String.valueOf(total + 1);
        }
    }

    /**
     * Switches the guest's like of the post (params[0]) on or off; guests act as user type "u".
     */
    private class postLike extends AsyncTask<String, String, String> {
        /**
         * Stored in doInBackground so onPostExecute can find the post by id, since its row
         * position may have changed in the meantime.
         */
        private String postId;

        @Override
        protected String doInBackground(String... params) {
            postId = params[0];
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", guestUserPreference.getId());
            request.addProperty("user_type", "u");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // As in the comment adapter, the action is the namespace plus the operation name,
                // and the connection is asked to close after the reply.
                httpTransport.call(Webservice.NAMESPACE + Webservice.InsertGuestPostLike, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // Any failure here, including a reply that is not a SoapPrimitive, leaves result
                // null, which triggers the undo below.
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
            // The transport is reset and its connection closed after every call.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any non-null reply keeps the like shown at tap time, whatever its content. Only a
            // null result undoes it.
            if (result != null) {
                return;
            }
            // A linear search by post id that stops at the first match.
            for (int i = 0; i < data.size(); i++) {
                DisplayGuestPostBean post = data.get(i);
                if (post.getPost_id().equals(postId)) {
                    // the server did not answer, so the like shown on tap is taken back
                    toggleLike(post);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
