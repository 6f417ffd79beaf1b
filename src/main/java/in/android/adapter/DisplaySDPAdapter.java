/*
 * Binds SDPBean wall posts into item_sdp_post cards and handles every tap on a card. A bind fills
 * in the author, date and title, cuts the description through setDescription, and reads the like
 * and favourite flags through splitLike. It then shows at most one media panel, chosen by the post
 * type. When online, like and favourite taps start a SOAP request on an AsyncTask through
 * callService and update the bean and views at once, without waiting for the reply. Taps on likes
 * and comments are handed to the hosting HomeActivity, and taps on files open other activities.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.SDPBean;
import in.android.fragment.SchoolWallFragment;
import in.android.gyansaurabhstudent.GalleryViewActivity;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.MoreViewActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;
import in.android.preference.LoginPreference;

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
 * School wall posts of SchoolWallFragment; the likers and comment panels belong to HomeActivity.
 */
public class DisplaySDPAdapter extends RecyclerView.Adapter<DisplaySDPAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The fragment's list, held by reference; taps read it again at the holder's current adapter
     * position.
     */
    private List<SDPBean> sdpList;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * The single sound player shared by the adapter; it is released before a new one is created on
     * each star like.
     */
    private MediaPlayer mp;

    public DisplaySDPAdapter(Activity activity, List<SDPBean> sdpList, SchoolWallFragment fragment) {
        this.activity = activity;
        this.sdpList = sdpList;
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sdp_post, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SDPBean bean = sdpList.get(position);
        holder.tvPostBy.setText(bean.getPost_by());
        holder.tvPostBy1.setText(bean.getPost_by1());
        holder.tvPostDate.setText(bean.getPost_date());
        // Title and description rows collapse when their text is null or empty, so a recycled card
        // does not keep the previous post's text.
        if (bean.getTitle() != null && bean.getTitle().length() > 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(bean.getTitle());
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        if (bean.getDesc() != null && bean.getDesc().length() > 0) {
            holder.tvDesc.setVisibility(View.VISIBLE);
            setDescription(holder, bean, false);
        } else {
            holder.tvDesc.setVisibility(View.GONE);
            // tvMore is hidden as well, since it would otherwise keep the read more state of the
            // previous post.
            holder.tvMore.setVisibility(View.GONE);
        }

        // like holds two flags joined by "Hit": the like flag first, then the favourite flag. For
        // "1Hit0", state is {"1", "0"}, so the star shows liked, the label reads liked and the
        // favourite icon is off. Any value other than "0" counts as set.
        String[] state = splitLike(bean);
        holder.btnStar.setLiked(!state[0].equals("0"));
        holder.tvLike.setText(state[0].equals("0") ? activity.getString(R.string.like) : activity.getString(R.string.liked));
        holder.icFavorite.setLiked(!state[1].equals("0"));
        holder.tvLikeCount.setText(bean.getTotal_like());
        // The comment count and its label are concatenated here, which is why the lint warning is
        // suppressed on this method.
        holder.tvCommentCount.setText(bean.getTotal_comment() + " " + activity.getString(R.string.comments));

        if (bean.getLast_comment() != null && bean.getLast_comment().length() > 0) {
            holder.lnrLastComment.setVisibility(View.VISIBLE);
            holder.tvName.setText(bean.getLast_cooment_user());
            holder.tvComment.setText(bean.getLast_comment());
            // An empty image is passed to Picasso as null, so ic_user shows instead of a load.
            Picasso.with(activity).load(TextUtils.isEmpty(bean.getImage()) ? null : bean.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivProfile);
        } else {
            holder.lnrLastComment.setVisibility(View.GONE);
        }

        // All three media panels are hidden first, and then at most one is shown by type, so a
        // recycled card does not keep a panel from its previous post. Types other than "i", "v",
        // "d" and "a" show no panel.
        holder.lnrImage.setVisibility(View.GONE);
        holder.frmVideo.setVisibility(View.GONE);
        holder.rvFiles.setVisibility(View.GONE);
        List<String> files = bean.getFileList();
        if (bean.getType().equals("i")) {
            holder.lnrImage.setVisibility(View.VISIBLE);
            // Image posts show only the first file, so files must not be empty for "i" and "v"
            // posts.
            Picasso.with(activity).load(files.get(0)).placeholder(R.drawable.ic_common).into(holder.ivImage);
            showMore(holder.tvImageMore, files.size());
        } else if (bean.getType().equals("v")) {
            holder.frmVideo.setVisibility(View.VISIBLE);
            // The thumbnail address is built from the video id that Webservice extracts from the
            // first file URL.
            Picasso.with(activity).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(files.get(0)) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo);
            showMore(holder.tvVideoMore, files.size());
        } else if (bean.getType().equals("d")) {
            holder.rvFiles.setVisibility(View.VISIBLE);
            // Document and audio posts get a fresh nested adapter on each bind, listing every file
            // of the post in rvFiles.
            holder.rvFiles.setAdapter(new DisplayFilesNewAdapter(activity, files, bean.getType(), bean.getTitle()));
        } else if (bean.getType().equals("a")) {
            holder.rvFiles.setVisibility(View.VISIBLE);
            holder.rvFiles.setAdapter(new DisplayAudioNewAdapter(activity, files, bean.getType(), bean.getTitle()));
        }

        // The last row tells when the fragment has reached the end of the wall.
        holder.tvNoMore.setVisibility(Webservice.isLast && position == sdpList.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return sdpList.size();
    }

    /**
     * Texts of 150 characters or more are cut with "..." until "read more" is tapped.
     */
    private void setDescription(ViewHolder holder, SDPBean bean, boolean full) {
        // Newlines become <br> before the length is measured, so each newline counts as four
        // characters toward the 150 limit.
        String text = bean.getDesc().replace("\n", "<br>");
        if (text.length() < 150) {
            holder.tvMore.setVisibility(View.GONE);
            holder.tvDesc.setText(Html.fromHtml(text));
        } else {
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.tvMore.setText(full ? activity.getString(R.string.read_less) : activity.getString(R.string.read_more));
            // Example: a 200-character text shows its first 150 characters plus "..." with read
            // more, or all 200 characters with read less when full is true.
            holder.tvDesc.setText(Html.fromHtml(full ? text : text.substring(0, 150) + "..."));
        }
    }

    /**
     * A post with several files shows the first one and "+n" for the rest.
     */
    @SuppressLint("SetTextI18n")
    private void showMore(TextView tvMore, int count) {
        // count is the number of files: for 3 files the label reads "+2", and for a single file it
        // is hidden.
        if (count > 1) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText("+" + (count - 1));
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    private String[] splitLike(SDPBean bean) {
        // like must have text on both sides of "Hit", since split drops a trailing empty part and
        // callers read index 1.
        return bean.getLike().split("Hit");
    }

    private void openMore(SDPBean bean, int position, String type) {
        // pos carries the post's adapter position as a string, and the file list travels as a new
        // ArrayList.
        Intent intent = new Intent(activity, MoreViewActivity.class);
        intent.putStringArrayListExtra("list", new ArrayList<>(bean.getFileList()));
        intent.putExtra("pos", "" + position);
        intent.putExtra("type", type);
        intent.putExtra("Title", bean.getTitle());
        activity.startActivity(intent);
    }

    private void openLikes(SDPBean bean) {
        // With a total of "0", only a toast is shown. Otherwise the post id goes to filterData of
        // the hosting activity, which must be a HomeActivity for the cast to succeed.
        if (!bean.getTotal_like().equals("0")) {
            ((HomeActivity) activity).filterData(bean.getPost_id());
        } else {
            Toast.makeText(activity, activity.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
        }
    }

    private void openComments(int position) {
        // The post is read again by position; its id, comment total and position go to
        // filterDataCommnet of the hosting HomeActivity.
        SDPBean bean = sdpList.get(position);
        ((HomeActivity) activity).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
    }

    /**
     * liked is the new state. The count changes by one and the favourite half of like is kept.
     */
    private void changeLike(ViewHolder holder, SDPBean bean, boolean liked) {
        // Offline, the star is set back from the stored like flag and the bean stays unchanged.
        if (detector.isConnectingToInternet()) {
            // The request starts before the local update and its reply is not awaited, so the
            // count and label change at once.
            new insertPostLike().execute(bean.getPost_id());
        } else {
            Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            holder.btnStar.setLiked(!splitLike(bean)[0].equals("0"));
            return;
        }
        String[] state = splitLike(bean);
        // Example: a total of "4" with liked true gives "5", while unliking at "0" gives -1, which
        // Math.max keeps at "0". The favourite half is copied unchanged, so liking "0Hit1" gives
        // "1Hit1".
        int total = Integer.parseInt(bean.getTotal_like()) + (liked ? 1 : -1);
        bean.setTotal_like(String.valueOf(Math.max(total, 0)));
        bean.setLike((liked ? "1" : "0") + "Hit" + state[1]);
        holder.tvLikeCount.setText(bean.getTotal_like());
        holder.tvLike.setText(liked ? activity.getString(R.string.liked) : activity.getString(R.string.like));
        holder.btnStar.setLiked(liked);
    }

    /**
     * Returns the state the favourite button should show. Offline, that is the state before the
     * tap, so the caller flips the button back; online, it is the requested state, which is stored
     * as the second half of like.
     */
    private boolean changeFavourite(SDPBean bean, boolean favourite) {
        if (detector.isConnectingToInternet()) {
            new insertFavouritePost().execute(bean.getPost_id());
        } else {
            Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            return !favourite;
        }
        bean.setLike(splitLike(bean)[0] + "Hit" + (favourite ? "1" : "0"));
        return favourite;
    }

    /**
     * Listeners are set once per holder and look up the post through getAdapterPosition at tap
     * time, because the holder is rebound to other posts as it is recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPostBy, tvPostBy1, tvPostDate, tvTitle, tvDesc, tvMore, tvLike, tvLikeCount,
                tvCommentCount, tvName, tvComment, tvImageMore, tvVideoMore, tvNoMore;
        private ImageView ivImage, ivVideo, ivProfile;
        private LinearLayout lnrImage, lnrLikeView, lnrComment, lnrShare, lnrLastComment;
        private FrameLayout frmVideo;
        private RecyclerView rvFiles;
        private LikeButton btnStar, icFavorite;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPostBy = itemView.findViewById(R.id.tvPostBy);
            tvPostBy1 = itemView.findViewById(R.id.tvPostBy1);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvMore = itemView.findViewById(R.id.tvMore);
            tvLike = itemView.findViewById(R.id.tvLike);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            tvCommentCount = itemView.findViewById(R.id.tvCommentCount);
            tvName = itemView.findViewById(R.id.tvName);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvImageMore = itemView.findViewById(R.id.tvImageMore);
            tvVideoMore = itemView.findViewById(R.id.tvVideoMore);
            tvNoMore = itemView.findViewById(R.id.tvNoMore);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivVideo = itemView.findViewById(R.id.ivVideo);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            lnrImage = itemView.findViewById(R.id.lnrImage);
            lnrLikeView = itemView.findViewById(R.id.lnrLikeView);
            lnrComment = itemView.findViewById(R.id.lnrComment);
            lnrShare = itemView.findViewById(R.id.lnrShare);
            lnrLastComment = itemView.findViewById(R.id.lnrLastComment);
            frmVideo = itemView.findViewById(R.id.frmVideo);
            rvFiles = itemView.findViewById(R.id.rvFiles);
            // rvFiles keeps one vertical layout manager for the holder's whole life; only its
            // adapter is replaced on each bind.
            rvFiles.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            btnStar = itemView.findViewById(R.id.btnStar);
            icFavorite = itemView.findViewById(R.id.icFavorite);

            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label shows the current state: if it reads read more, the tap expands
                    // the text, and otherwise it cuts the text back.
                    boolean full = tvMore.getText().toString().equals(activity.getString(R.string.read_more));
                    setDescription(ViewHolder.this, sdpList.get(getAdapterPosition()), full);
                }
            });
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", new ArrayList<>(sdpList.get(getAdapterPosition()).getFileList()));
                    // The gallery always starts at the first image.
                    intent.putExtra("pos", "0");
                    activity.startActivity(intent);
                }
            });
            tvImageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMore(sdpList.get(getAdapterPosition()), getAdapterPosition(), "i");
                }
            });
            frmVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = sdpList.get(getAdapterPosition());
                    Intent intent = new Intent(activity, YoutubePlayerActivity.class);
                    // Plays the first file of the post; the Title extra is fixed, while VTitle
                    // carries the post's own title.
                    intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(bean.getFileList().get(0)));
                    intent.putExtra("VTitle", bean.getTitle());
                    intent.putExtra("Desc", bean.getDesc());
                    intent.putExtra("Title", "Video");
                    activity.startActivity(intent);
                }
            });
            tvVideoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMore(sdpList.get(getAdapterPosition()), getAdapterPosition(), "v");
                }
            });
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = sdpList.get(getAdapterPosition());
                    // The new state is the opposite of the stored flag, so for "0Hit1" the tap
                    // asks to like.
                    changeLike(ViewHolder.this, bean, splitLike(bean)[0].equals("0"));
                }
            });
            btnStar.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // A previous player is released before a new one is created, and create may
                    // return null, so both calls are guarded.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(activity, R.raw.facebook_popup);
                    if (mp != null) {
                        mp.start();
                    }
                    changeLike(ViewHolder.this, sdpList.get(getAdapterPosition()), true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    changeLike(ViewHolder.this, sdpList.get(getAdapterPosition()), false);
                }
            });
            icFavorite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The button takes whatever changeFavourite returns, which flips it back when
                    // offline.
                    likeButton.setLiked(changeFavourite(sdpList.get(getAdapterPosition()), true));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    likeButton.setLiked(changeFavourite(sdpList.get(getAdapterPosition()), false));
                }
            });
            lnrLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLikes(sdpList.get(getAdapterPosition()));
                }
            });
            lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComments(getAdapterPosition());
                }
            });
            // The last-comment preview opens the same comments view as the comment button.
            lnrLastComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComments(getAdapterPosition());
                }
            });
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = sdpList.get(getAdapterPosition());
                    // The share text holds the college name, title and description, then the file
                    // URLs one per line for every type except "t", then a store link built from
                    // this app's package name.
                    String text = Webservice.College_Name + "\n" + bean.getTitle() + "\nDescription:-" + bean.getDesc();
                    if (!bean.getType().equals("t")) {
                        text += "\nFiles:-" + TextUtils.join("\n", bean.getFileList());
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, text + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    intent.setType("text/plain");
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends one SOAP 1.1 request with .NET encoding to Webservice.URL and returns the primitive
     * reply as text. Network, parse and fault errors are only printed. Any of them, or a reply
     * that is not a SoapPrimitive, leaves the result null.
     */
    private String callService(String method, SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
        try {
            // The Connection: close header asks the server not to keep the connection open, and
            // the connection is also disconnected below.
            httpTransportSE.call(Webservice.NAMESPACE + method, envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive result = null;
        try {
            result = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = null;
        if (result != null) {
            response = result.toString();
        }
        // The transport is reset and its connection closed on both success and failure, before the
        // result is returned.
        httpTransportSE.reset();
        try {
            httpTransportSE.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Runs on a background thread: params[0] is the post id, the user id comes from
     * LoginPreference, and the type is "s".
     */
    private class insertPostLike extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("type", "s");
            return callService(Webservice.insertPostLike, request);
        }
    }

    /**
     * Same request shape as insertPostLike, sent to the favourite operation instead.
     */
    private class insertFavouritePost extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFavouritePost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("type", "s");
            return callService(Webservice.insertFavouritePost, request);
        }
    }
}
