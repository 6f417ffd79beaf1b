/*
 * Renders a scrolling feed of posts and handles taps on them. Binding fills a recycled holder from
 * one SDPBean and picks the image grid, the video thumbnail grid or a nested file list from the
 * post's type code and file_count. Like and favorite taps change the bean in postList and the
 * views at once, then, when online, send a SOAP request on an AsyncTask whose reply does not touch
 * the screen. Share taps either send text or gather local copies of the post's files as content
 * URIs, downloading missing ones through DownloadFileFromURL and sharing them when it finishes.
 * The fields uris, msg and mp are shared by all rows, and several holder click handlers cast the
 * context to HomeActivity, so it must be one.
 */
package in.android.gyansaurabhstudent.studentPost.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayAudioNewAdapter;
import in.android.adapter.DisplayFilesNewAdapter;
import in.android.bean.SDPBean;
import in.android.gyansaurabhstudent.GalleryViewActivity;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.MoreViewActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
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
 * One instance serves the whole feed. Its shared fields carry state between a click handler and
 * the download or share it starts, so two rows can affect each other through them.
 */
public class StudentWallpostAdapter extends RecyclerView.Adapter<StudentWallpostAdapter.MyViewHolder> {
    /**
     * Backing list, owned by the caller and read on every bind. Click handlers write like,
     * favorite and total_like values into its beans, so a row that scrolls away and back keeps the
     * user's changes without a reload.
     */
    private List<SDPBean> postList;
    private Context context;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Stored from the constructor and public; nothing in this adapter reads it.
     */
    public RecyclerView rvdata;
    /**
     * Rewritten on every bind with that post's profile URL. Between binds it holds the value of
     * whichever row was bound last, not a fixed admin image.
     */
    public String admin_profile = "";
    /**
     * Holds the content or file URI most recently built by openDocument for a single-file share.
     */
    private Uri uri = null;
    /**
     * One player shared by every row's like and favorite sound. Each play releases the old player
     * before creating a new one, so quick taps do not pile up live players.
     */
    private MediaPlayer mp;
    /**
     * Collects URIs for a multi-file share. Each image or document share click replaces it with an
     * empty list. openDocument1 fills it at once for files already on disk, and again later as
     * each "m" download finishes.
     */
    private ArrayList<Uri> uris;
    /**
     * Description of the post whose share was clicked last. openDocument and the share intents
     * read it when they run, which can be after a download. A share click on another row before
     * then changes the text that gets sent.
     */
    private String msg;

    /**
     * Needs a Context that is a HomeActivity, because the holder's like-count and comment handlers
     * cast it. LoginPreference supplies the user id sent with like and favorite requests.
     * ConnectionDetector decides whether those requests are sent at all.
     */
    public StudentWallpostAdapter(RecyclerView rvdata, Context context, List<SDPBean> postList) {
        this.context = context;
        this.postList = postList;
        this.rvdata = rvdata;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still lets the layout's root layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_post, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SDPBean post = postList.get(position);
        holder.tvTitle.setText(post.getPost_by());
        holder.tvPostUpload.setText(Html.fromHtml("<font color=\"black\">Posted By </font>" + post.getPost_by()));
        holder.tvPostUpload.setText(post.getCollege());
        holder.tvremaningday.setText(context.getString(R.string.remaining));
        holder.tvremaningday.setVisibility(View.GONE);
        holder.tvPostDate.setText(post.getPost_date());
        // Counts arrive as strings and are shown unchanged. The like handlers below parse
        // total_like with Integer.parseInt, so it must hold a decimal number.
        holder.tvLikeCount.setText(post.getTotal_like());
        holder.tvCommentCount.setText(post.getTotal_comment());
        // Saved in the field and reused by the type branches below, which load the same URL into
        // ivImage again with their own placeholder.
        admin_profile = post.getProfile();
        Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);
        // A null or empty description hides the description block. It makes the share row
        // INVISIBLE rather than GONE, so that row keeps its space in the layout.
        if (post.getDes() != null && post.getDes().length() > 0) {
            // Newlines become <br> because Html.fromHtml treats raw newlines as plain whitespace
            // and would join the lines.
            String a = post.getDes().replace("\n", "<br>");
            holder.lnrDescription.setVisibility(View.VISIBLE);
            holder.lnrShare.setVisibility(View.VISIBLE);
            // The 150 limit counts the converted string, where each newline has become four
            // characters. Example: 140 characters with 5 newlines becomes 155 and is cut. The
            // read_more label set here is the value tvMore's click listener compares against to
            // choose its direction.
            if (a.length() < 150) {
                holder.tvMore.setVisibility(View.GONE);
                holder.tvDesc.setText(Html.fromHtml(a));
            } else {
                // Example: a 300-character description shows its first 150 characters plus "...",
                // and the read_more link appears.
                String text = a.substring(0, 150) + "...";
                holder.tvMore.setText(context.getString(R.string.read_more));
                holder.tvMore.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(Html.fromHtml(text));
            }
        } else {
            holder.lnrDescription.setVisibility(View.GONE);
            holder.lnrShare.setVisibility(View.INVISIBLE);
        }

        // The latest-comment preview appears only when a last comment exists. Its author name and
        // avatar come from separate bean fields, and the avatar falls back to ic_user on error.
        if (post.getLast_comment() != null && post.getLast_comment().length() > 0) {
            holder.lnrLastComment.setVisibility(View.VISIBLE);
            holder.tvName.setText(post.getLast_comment_user());
            holder.tvComment.setText(post.getLast_comment());
            Picasso.with(context).load(post.getComment_profile()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivProfile);
        } else {
            holder.lnrLastComment.setVisibility(View.GONE);
        }
        // The same object as post, since both come from postList.get(position). The click handlers
        // below use either name for it.
        final SDPBean bean = postList.get(position);
        // Only the exact string "0" means not liked; any other value shows the liked state. The
        // tvLike label set here is what tvLike's click listener compares with R.string.like to
        // decide the direction.
        if (post.getLike().equals("0")) {
            holder.btnStar.setLiked(false);
            holder.tvLike.setText(context.getString(R.string.like));
        } else {
            holder.btnStar.setLiked(true);
            holder.tvLike.setText(context.getString(R.string.liked));
        }
        // Same rule for favorites: "0" shows the empty state, and any other string shows it
        // filled.
        if (post.getFav().equals("0")) {
            holder.icFavorite.setLiked(false);
        } else {
            holder.icFavorite.setLiked(true);
        }
        // Each of the five branches sets the image, video and file sections explicitly. "i" shows
        // the image grid, "v" the video thumbnail grid, "d" and "a" the nested file list, and "t"
        // hides all three. Any other type code leaves those sections as the holder's previous post
        // set them.
        if (post.getType().equals("t")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.GONE);
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);
        } else if (post.getType().equals("i")) {
            holder.lnrImage.setVisibility(View.VISIBLE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.GONE);
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);
            // files is a comma-separated URL list. The layout is chosen from file_count, not from
            // the split length, so the list must hold at least min(file_count, 4) entries or the
            // array index below throws.
            final String arr12[] = post.getFiles().split(",");
            // file_count must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            int imagecount = Integer.parseInt(post.getFile_count());
            // Each count shows exactly one of the four grid layouts. A count of 0 or below matches
            // no branch, so the grids keep whatever visibility the recycled holder had.
            if (imagecount == 1) {
                holder.lnrImage1.setVisibility(View.VISIBLE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.GONE);
                // Only a placeholder is given, with no error image; a URL that fails to load
                // leaves ic_common showing.
                Picasso.with(context).load(arr12[0]).placeholder(R.drawable.ic_common).into(holder.ivImage11);
            } else if (imagecount == 2) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.VISIBLE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.GONE);
                Picasso.with(context).load(arr12[0]).placeholder(R.drawable.ic_common).into(holder.ivImage21);
                Picasso.with(context).load(arr12[1]).placeholder(R.drawable.ic_common).into(holder.ivImage22);
            } else if (imagecount == 3) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.VISIBLE);
                holder.lnrImage4.setVisibility(View.GONE);
                Picasso.with(context).load(arr12[0]).placeholder(R.drawable.ic_common).into(holder.ivImage31);
                Picasso.with(context).load(arr12[1]).placeholder(R.drawable.ic_common).into(holder.ivImage32);
                Picasso.with(context).load(arr12[2]).placeholder(R.drawable.ic_common).into(holder.ivImage33);
            } else if (imagecount >= 4) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.VISIBLE);
                Picasso.with(context).load(arr12[0]).placeholder(R.drawable.ic_common).into(holder.ivImage41);
                Picasso.with(context).load(arr12[1]).placeholder(R.drawable.ic_common).into(holder.ivImage42);
                Picasso.with(context).load(arr12[2]).placeholder(R.drawable.ic_common).into(holder.ivImage43);
                Picasso.with(context).load(arr12[3]).placeholder(R.drawable.ic_common).into(holder.ivImage44);

                // Example: file_count 7 shows "+3" over the grid. Exactly 4 hides the label, so a
                // recycled holder does not keep an older post's "+N".
                if (imagecount != 4) {
                    holder.tvImageMore.setVisibility(View.VISIBLE);
                    holder.tvImageMore.setText("+" + (imagecount - 4));
                } else {
                    holder.tvImageMore.setVisibility(View.GONE);
                }
            }
        } else if (post.getType().equals("d")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.VISIBLE);
            // Document and audio posts use ic_doc as the avatar placeholder and error image
            // instead of ic_user.
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_doc).error(R.drawable.ic_doc).into(holder.ivImage);
            // Sets a new adapter on the nested list on every bind, so a recycled holder never
            // shows the previous post's files.
            updateDataNew(holder.rvFiles, post);
        } else if (post.getType().equals("a")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.VISIBLE);
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_doc).error(R.drawable.ic_doc).into(holder.ivImage);
            // Audio posts use the audio adapter on the same nested list. bean and post are the
            // same object here.
            updateDataAudioNew(holder.rvFiles, bean);
        } else if (post.getType().equals("v")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.VISIBLE);
            holder.lnrFiles.setVisibility(View.GONE);
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);
            // Each video URL is reduced to an id by Webservice.getYoutubeVideoIdFromUrl. The
            // thumbnail is then fetched from the public YouTube image host as vi/<id>/0.jpg. The
            // same count rules as the image grid apply: 1 to 3 slots, or four plus a "+N" label.
            final String videourl[] = post.getFiles().split(",");
            int videocount = Integer.parseInt(post.getFile_count());

            if (videocount == 1) {
                holder.lnrVideo1.setVisibility(View.VISIBLE);
                holder.lnrVideo2.setVisibility(View.GONE);
                holder.lnrVideo3.setVisibility(View.GONE);
                holder.lnrVideo4.setVisibility(View.GONE);

                // The one-video layout is a FrameLayout rather than a LinearLayout, but it follows
                // the same visibility switching as the other three.
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo11);
            } else if (videocount == 2) {
                holder.lnrVideo1.setVisibility(View.GONE);
                holder.lnrVideo2.setVisibility(View.VISIBLE);
                holder.lnrVideo3.setVisibility(View.GONE);
                holder.lnrVideo4.setVisibility(View.GONE);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo21);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo22);
            } else if (videocount == 3) {
                holder.lnrVideo1.setVisibility(View.GONE);
                holder.lnrVideo2.setVisibility(View.GONE);
                holder.lnrVideo3.setVisibility(View.VISIBLE);
                holder.lnrVideo4.setVisibility(View.GONE);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo31);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo32);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[2]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo33);
            } else if (videocount >= 4) {
                holder.lnrVideo1.setVisibility(View.GONE);
                holder.lnrVideo2.setVisibility(View.GONE);
                holder.lnrVideo3.setVisibility(View.GONE);
                holder.lnrVideo4.setVisibility(View.VISIBLE);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo41);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo42);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[2]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo43);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(videourl[3]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo44);
                if (videocount != 4) {
                    holder.tvVideoMore.setVisibility(View.VISIBLE);
                    holder.tvVideoMore.setText("+" + (videocount - 4));
                } else {
                    holder.tvVideoMore.setVisibility(View.GONE);
                }
            }
        }
        // The favorite toggle works optimistically. It updates the local flag whether or not the
        // request can be sent, so an offline tap still shows, and stores, the new state.
        holder.icFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The old player is released before a new one is created. Without this, every tap
                // would leave another MediaPlayer holding native resources.
                if (mp != null) mp.release();
                mp = MediaPlayer.create(context, R.raw.facebook_popup);
                mp.start();
                String user = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    // Argument order is (user id, post id). displayPostFavorite reads urls[0] as
                    // the user and urls[1] as the post, which is the reverse of the like task.
                    new displayPostFavorite().execute(user, bean.getPost_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                // Stored as "1" so that the next bind's getFav().equals("0") test keeps the star
                // filled after the row is recycled.
                postList.get(position).setFav(String.valueOf(1));
                likeButton.setLiked(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setLiked(false);
                String user = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    new displayPostFavorite().execute(user, bean.getPost_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                postList.get(position).setFav(String.valueOf(0));

            }
        });
        // Toggles by comparing tvMore's current label with read_more. The collapse branch cuts the
        // <br>-converted description, as the bind does. The expanded text uses the raw
        // description, so there newlines are not turned into breaks.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tvMore.getText().toString().equals((context.getString(R.string.read_more)))) {
                    holder.tvMore.setText(context.getString(R.string.read_less));
                    holder.tvDesc.setText(Html.fromHtml(post.getDes()));
                } else {
                    holder.tvMore.setText(context.getString(R.string.read_more));
                    // This collapse branch runs only after an expand, and an expand needs the
                    // read_more label. Bind shows that label only when the converted text reached
                    // 150 characters, so substring(0, 150) has enough text.
                    String text = post.getDes().replace("\n", "<br>").substring(0, 150) + "...";
                    holder.tvDesc.setText(Html.fromHtml(text));
                }
            }
        });
        // The direction is chosen from the label text, not from the bean. Both directions send the
        // same displayPostLike request with user type "s", and the count is adjusted only locally.
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tvLike.getText().toString().equals((context.getString(R.string.like)))) {
                    holder.tvLike.setText(context.getString(R.string.liked));
                    String user = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        // Argument order is (post id, user id, user type), matching
                        // displayPostLike's urls[0..2], which is the reverse of the favorite
                        // task's order.
                        new displayPostLike().execute(bean.getPost_id(), user, "s");
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                    // post and postList.get(position) are the same bean, so the getTotal_like()
                    // read after setTotal_like already returns the new value. Example: "5" becomes
                    // 6, and "6" is shown.
                    int like = Integer.parseInt(post.getTotal_like()) + 1;
                    postList.get(position).setTotal_like(String.valueOf(like));
                    postList.get(position).setLike(String.valueOf(1));
                    holder.tvLikeCount.setText(post.getTotal_like());
                    // Keeps the star in step with the text label so both controls show the same
                    // state.
                    holder.btnStar.setLiked(true);
                } else {
                    holder.tvLike.setText("Like");
                    String user = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(bean.getPost_id(), user, "s");
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                    // The mirror of the like branch. Example: "6" becomes 5 and the like flag is
                    // stored as "0".
                    int like = Integer.parseInt(post.getTotal_like()) - 1;
                    postList.get(position).setTotal_like(String.valueOf(like));
                    postList.get(position).setLike(String.valueOf(0));
                    holder.tvLikeCount.setText(post.getTotal_like());
                    holder.btnStar.setLiked(false);
                }
            }
        });
        // The star toggle does the same counting and request as tvLike. It also plays the popup
        // sound on like and rewrites tvLike's label so the next text tap goes in the matching
        // direction.
        holder.btnStar.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (mp != null) mp.release();
                mp = MediaPlayer.create(context, R.raw.facebook_popup);
                mp.start();
                holder.tvLike.setText("Liked");
                String user = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    new displayPostLike().execute(bean.getPost_id(), user, "s");
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                // Counts from the bean's current total, so alternating star and text taps keep one
                // running total. Example: 3, like, gives 4; unlike gives 3.
                int like = Integer.parseInt(post.getTotal_like()) + 1;
                postList.get(position).setTotal_like(String.valueOf(like));
                postList.get(position).setLike(String.valueOf(1));
                holder.tvLikeCount.setText(post.getTotal_like());
                likeButton.setLiked(true);

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // The unlike path plays no sound. It only decrements the count and clears the
                // flag.
                likeButton.setLiked(false);
                holder.tvLike.setText("Like");
                String user = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    new displayPostLike().execute(bean.getPost_id(), user, "s");
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                int like = Integer.parseInt(post.getTotal_like()) - 1;
                postList.get(position).setTotal_like(String.valueOf(like));
                postList.get(position).setLike(String.valueOf(0));
                holder.tvLikeCount.setText(post.getTotal_like());

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list. A caller that changes postList must
        // notify the adapter for new rows to appear.
        return postList.size();
    }

    /**
     * Looks up every view once per holder and registers the listeners that do not depend on bound
     * data. These resolve the post with getAdapterPosition() when tapped, so they follow the
     * holder as it is rebound to other rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLikeCount, ivProfile;
        /**
         * The text views fall into groups: the header (title, date, uploader), the counts, the
         * description with its more toggle, the last-comment preview, and the "+N" labels over the
         * image and video grids.
         */
        private TextView tvTitle, tvremaningday, tvPostDate, tvPostUpload, tvLikeCount, tvCommentCount, tvComments, tvLike, tvDesc, tvMore, tvName, tvComment, tvImageMore, tvVideoMore;
        private LikeButton btnStar, icFavorite;
        /**
         * Section containers. lnrImage1..4 and lnrVideo2..4 are the alternative grid layouts for 1
         * to 4 media items, of which bind shows exactly one.
         */
        private LinearLayout lnrVideo, lnrFiles, lnrLikeView, lnrComment, lnrShare, lnrImage, lnrDescription, lnrLastComment, linear, lnrImage1, lnrImage2, lnrImage3, lnrImage4, lnrVideo2, lnrVideo3, lnrVideo4;
        public RecyclerView rvFiles;
        private ImageView ivImage, ivImage11, ivImage21, ivImage22, ivImage31, ivImage32, ivImage33, ivImage41, ivImage42, ivImage43, ivImage44;
        /**
         * The video grid cells. Bind fills them through Picasso with the thumbnail URLs.
         */
        private YouTubeThumbnailView ivVideo11, ivVideo21, ivVideo22, ivVideo31, ivVideo32, ivVideo33, ivVideo41, ivVideo42, ivVideo43, ivVideo44;
        private FrameLayout lnrVideo1;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivImage11 = itemView.findViewById(R.id.ivImage11);
            ivImage21 = itemView.findViewById(R.id.ivImage21);
            ivImage22 = itemView.findViewById(R.id.ivImage22);
            ivImage31 = itemView.findViewById(R.id.ivImage31);
            ivImage32 = itemView.findViewById(R.id.ivImage32);
            ivImage33 = itemView.findViewById(R.id.ivImage33);
            ivImage41 = itemView.findViewById(R.id.ivImage41);
            ivImage42 = itemView.findViewById(R.id.ivImage42);
            ivImage43 = itemView.findViewById(R.id.ivImage43);
            ivImage44 = itemView.findViewById(R.id.ivImage44);


            ivVideo11 = itemView.findViewById(R.id.ivVideo11);
            ivVideo21 = itemView.findViewById(R.id.ivVideo21);
            ivVideo22 = itemView.findViewById(R.id.ivVideo22);
            ivVideo31 = itemView.findViewById(R.id.ivVideo31);
            ivVideo32 = itemView.findViewById(R.id.ivVideo32);
            ivVideo33 = itemView.findViewById(R.id.ivVideo33);
            ivVideo41 = itemView.findViewById(R.id.ivVideo41);
            ivVideo42 = itemView.findViewById(R.id.ivVideo42);
            ivVideo43 = itemView.findViewById(R.id.ivVideo43);
            ivVideo44 = itemView.findViewById(R.id.ivVideo44);


            ivLikeCount = itemView.findViewById(R.id.ivLikeCount);
            ivProfile = itemView.findViewById(R.id.ivProfile);

            lnrDescription = itemView.findViewById(R.id.lnrDescription);
            lnrFiles = itemView.findViewById(R.id.lnrFiles);
            lnrImage = itemView.findViewById(R.id.lnrImage);
            lnrImage1 = itemView.findViewById(R.id.lnrImage1);
            lnrImage2 = itemView.findViewById(R.id.lnrImage2);
            lnrImage3 = itemView.findViewById(R.id.lnrImage3);
            lnrImage4 = itemView.findViewById(R.id.lnrImage4);

            lnrVideo = itemView.findViewById(R.id.lnrVideo);
            lnrVideo1 = itemView.findViewById(R.id.lnrVideo1);
            lnrVideo2 = itemView.findViewById(R.id.lnrVideo2);
            lnrVideo3 = itemView.findViewById(R.id.lnrVideo3);
            lnrVideo4 = itemView.findViewById(R.id.lnrVideo4);

            icFavorite = itemView.findViewById(R.id.icFavorite);
            lnrLikeView = itemView.findViewById(R.id.lnrLikeView);
            lnrComment = itemView.findViewById(R.id.lnrComment);
            lnrShare = itemView.findViewById(R.id.lnrShare);
            lnrLastComment = itemView.findViewById(R.id.lnrLastComment);
            linear = itemView.findViewById(R.id.linear);

            rvFiles = itemView.findViewById(R.id.rvFiles);
            // The nested file list gets a one-column grid manager once, here. Bind only swaps its
            // adapter.
            GridLayoutManager manager = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(manager);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvremaningday = itemView.findViewById(R.id.tvremaningday);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            tvPostUpload = itemView.findViewById(R.id.tvPostUpload);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvMore = itemView.findViewById(R.id.tvMore);
            tvImageMore = itemView.findViewById(R.id.tvImageMore);
            tvVideoMore = itemView.findViewById(R.id.tvVideoMore);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            tvCommentCount = itemView.findViewById(R.id.tvCommentCount);
            tvComments = itemView.findViewById(R.id.tvComments);
            tvLike = itemView.findViewById(R.id.tvLike);
            tvName = itemView.findViewById(R.id.tvName);
            tvComment = itemView.findViewById(R.id.tvComment);

            btnStar = itemView.findViewById(R.id.btnStar);

            // Opens the likers list through HomeActivity.filterData1 only when total_like is not
            // "0". Otherwise it shows a toast. The cast throws ClassCastException if the context
            // is not a HomeActivity.
            ivLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((HomeActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Tapping the like summary row does the same as tapping the like icon.
            lnrLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((HomeActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Opens MoreViewActivity with every file of this post, the row position as a string,
            // and type "v", so it can show the videos beyond the four in the grid.
            tvVideoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is copied into an ArrayList because putStringArrayListExtra accepts
                    // only that type.
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, MoreViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "" + getAdapterPosition());
                    intent.putExtra("type", "v");
                    context.startActivity(intent);
                }
            });
            // The image counterpart of tvVideoMore, with type "i" in the extras.
            tvImageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, MoreViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "" + getAdapterPosition());
                    intent.putExtra("type", "i");
                    context.startActivity(intent);
                }
            });
            // Each thumbnail plays the URL at the index of its slot, matching the order bind used
            // to load the thumbnails. The first digit of the view name is the layout size and the
            // second the slot: ivVideo32 plays index 1, ivVideo44 index 3.
            ivVideo11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    // The list is split again at click time rather than kept from bind, so the tap
                    // uses the files of the post the holder currently shows.
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[0]));
                }
            });
            ivVideo21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[0]));
                }
            });
            // Second slot of the two-video layout, index 1.
            ivVideo22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[1]));
                }
            });
            ivVideo31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[0]));
                }
            });
            ivVideo32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[1]));
                }
            });
            // Third slot of the three-video layout, index 2.
            ivVideo33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[2]));
                }
            });
            ivVideo41.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[0]));
                }
            });
            ivVideo42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[1]));
                }
            });
            ivVideo43.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[2]));
                }
            });
            // Fourth slot of the four-video layout, index 3. Videos past the fourth are reached
            // only through tvVideoMore.
            ivVideo44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[3]));
                }
            });

            // Image taps pass the slot index as a string to openGallery, so the gallery opens on
            // the tapped image. Example: ivImage43 passes "2", the third URL of the file list.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "0");
                }
            });
            ivImage21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "0");
                }
            });
            // Second cell of the two-image layout opens the gallery at "1".
            ivImage22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "1");
                }
            });
            ivImage31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "0");
                }
            });
            ivImage32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "1");
                }
            });
            ivImage33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "2");
                }
            });
            ivImage41.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "0");
                }
            });
            ivImage42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "1");
                }
            });
            ivImage43.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "2");
                }
            });
            // Last cell of the four-image layout opens at "3", even when more images exist behind
            // the "+N" label.
            ivImage44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "3");
                }
            });


            // Image and document posts are shared as files. A single file is sent at once or right
            // after its download. Several files are collected into uris and shared together.
            // Text-only posts share the description, and every other type shares the file URLs as
            // text.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The raw comma-separated file string. strNew turns it into one URL per line
                    // for the text share at the end.
                    String string = postList.get(getAdapterPosition()).getFiles();
                    final String strNew = string.replace(",", "\n");
                    // Set before any download starts, because openDocument reads msg later,
                    // possibly from a download's onPostExecute.
                    msg = postList.get(getAdapterPosition()).getDes();
                    String type = postList.get(getAdapterPosition()).getType();
                    if (postList.get(getAdapterPosition()).getType().equals("i")) {
                        // A new list for each click, so URIs from an earlier share or another row
                        // are not mixed in.
                        uris = new ArrayList<>();
                        final String arr[] = string.split(",");
                        if (arr.length == 1) {
                            ConnectionDetector cd = new ConnectionDetector(context);
                            if (cd.isConnectingToInternet()) {
                                // In the single-file case there is no comma to remove. The name is
                                // the last path segment: "a/b/c.jpg" gives "c.jpg".
                                final String strs = string.replace(",", "");
                                String[] values = strs.split("/");
                                String strName = values[values.length - 1];

                                // A file already in the image folder is shared right away.
                                // Otherwise a "s" download starts, whose onPostExecute calls
                                // openDocument with the saved path.
                                if (checkFile(strName, "i")) {
                                    File loc = Webservice.createFolders(context, "i");
                                    String strLoc = loc + "/" + strName;
                                    openDocument(strLoc);
                                } else {
                                    new DownloadFileFromURL("s").execute(strs);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ConnectionDetector cd = new ConnectionDetector(context);
                            if (cd.isConnectingToInternet()) {
                                // Files found on disk are added to uris during the loop. Each
                                // missing one starts its own "m" download, which adds its URI to
                                // uris when it finishes.
                                for (int i = 0; i < arr.length; i++) {
                                    string = arr[i];
                                    String[] values = string.split("/");
                                    String strName = values[values.length - 1];
                                    if (checkFile(strName, "i")) {
                                        File loc = Webservice.createFolders(context, "i");
                                        String strLoc = loc + "/" + strName;
                                        openDocument1(strLoc);
                                    } else {
                                        new DownloadFileFromURL("m").execute(string);
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            // Checked right after the loop. onPostExecute runs on the main thread
                            // only after this handler returns, so no download started above has
                            // added anything yet, and the chooser gets only the files that were
                            // already saved.
                            if (uris.size() > 0) {
                                Intent in = new Intent();
                                in.setAction(Intent.ACTION_SEND_MULTIPLE);
                                in.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                in.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                in.setType("*/*");
                                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(in, "Share File"));
                            } else {
                                // When nothing was on disk, the user is asked to wait. The
                                // Snackbar's Share action sends whatever uris holds when tapped,
                                // by which time finished downloads will have added theirs.
                                Snackbar snackbar = Snackbar
                                        .make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent in = new Intent();
                                        in.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        in.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        in.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        in.setType("*/*");
                                        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(in, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (postList.get(getAdapterPosition()).getType().equals("d")) {
                        // The document branch follows the same steps as the image branch, but
                        // looks files up in the "d" folder.
                        uris = new ArrayList<>();
                        final String arr[] = string.split(",");
                        if (arr.length == 1) {
                            ConnectionDetector cd = new ConnectionDetector(context);
                            if (cd.isConnectingToInternet()) {
                                final String strs = string.replace(",", "");
                                String[] values = strs.split("/");
                                String strName = values[values.length - 1];
                                if (checkFile(strName, "d")) {
                                    File loc = Webservice.createFolders(context, "d");
                                    String strLoc = loc + "/" + strName;
                                    openDocument(strLoc);
                                } else {
                                    new DownloadFileFromURL("s").execute(strs);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Unlike the image branch, the connection is checked once per file
                            // here, so going offline mid-loop shows a toast for each remaining
                            // file.
                            for (int i = 0; i < arr.length; i++) {
                                ConnectionDetector cd = new ConnectionDetector(context);
                                if (cd.isConnectingToInternet()) {
                                    string = arr[i];
                                    String[] values = string.split("/");
                                    String strName = values[values.length - 1];
                                    if (checkFile(strName, "d")) {
                                        File loc = Webservice.createFolders(context, "d");
                                        String strLoc = loc + "/" + strName;
                                        openDocument1(strLoc);
                                    } else {
                                        new DownloadFileFromURL("m").execute(string);
                                    }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (uris.size() > 0) {
                                Intent in = new Intent();
                                in.setAction(Intent.ACTION_SEND_MULTIPLE);
                                in.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                in.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                in.setType("*/*");
                                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(in, "Share File"));
                            } else {
                                Snackbar snackbar = Snackbar
                                        .make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent in = new Intent();
                                        in.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        in.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        in.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        in.setType("*/*");
                                        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(in, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (type.equals("t")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nFiles:-" + strNew + "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    }
                }
            });

            ivLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((HomeActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // The like count text has the same behavior as the like icon: open the likers list, or
            // toast when there are none.
            tvLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((HomeActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Opens the comment screen through HomeActivity with the post id, its current comment
            // count and the adapter position, which lets that screen refer back to this row.
            tvCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = postList.get(getAdapterPosition());
                    ((HomeActivity) context).studentfilterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), getAdapterPosition());
                }
            });
            tvComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = postList.get(getAdapterPosition());
                    ((HomeActivity) context).studentfilterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), getAdapterPosition());
                }
            });
            lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = postList.get(getAdapterPosition());
                    ((HomeActivity) context).studentfilterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), getAdapterPosition());
                }
            });
        }
    }

    /**
     * YoutubePlayerActivity receives the extracted id under "video_id", empty "VTitle" and "Desc",
     * and the fixed title "Video".
     */
    private void openVideoPlayer(String title, String url) {
        String videoId = url; // video id
        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("VTitle", "");
        intent.putExtra("Desc", "");
        intent.putExtra("Title", "Video");
        context.startActivity(intent);
    }

    /**
     * Copies the post's file list into the ArrayList the extra needs. pos is the start index as a
     * string, for example "0" for the first image.
     */
    private void openGallery(SDPBean bean, String pos) {
        ArrayList<String> list1 = new ArrayList<>();
        list1.addAll(bean.getFileList());
        Intent intent = new Intent(context, GalleryViewActivity.class);
        intent.putStringArrayListExtra("list", list1);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    /**
     * A file_count of exactly "0" hides the nested list. Any other string shows a new
     * DisplayFilesNewAdapter built from the file list, the post type and the title.
     */
    private void updateDataNew(RecyclerView rvfile, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            rvfile.setVisibility(View.VISIBLE);
            rvfile.setAdapter(new DisplayFilesNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            rvfile.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as updateDataNew, but the nested list gets the audio adapter.
     */
    private void updateDataAudioNew(RecyclerView rvfile, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            rvfile.setVisibility(View.VISIBLE);
            rvfile.setAdapter(new DisplayAudioNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            rvfile.setVisibility(View.GONE);
        }
    }

    //..................Check File Exists..................
    private boolean checkFile(String fileName, String type) {
        // Only type "d" maps to the document folder; any other value checks the image folder. The
        // name must match the saved file exactly.
        File sdcard = null;
        if (type.equals("d")) {
            sdcard = Webservice.createFolders(context, "d");
        } else {
            sdcard = Webservice.createFolders(context, "i");
        }
        // The folder comes from Webservice.createFolders, the same call the downloader uses, so a
        // file saved there by DownloadFileFromURL is found here by path.
        File file = new File(sdcard + "/" + fileName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    //..................Download File in background thread..................
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * A modal spinner shown for the whole download, showing a percentage in its message.
         */
        private ProgressDialog p;
        /**
         * "s" shares the downloaded file alone through openDocument; any other value adds it to
         * uris through openDocument1.
         */
        private String docSize;

        public DownloadFileFromURL(String s) {
            this.docSize = s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot leave it open while a second share starts from
            // behind it. It closes only in onPostExecute.
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the percent string built in doInBackground, for example "40".
            p.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The saved name is the last URL segment. Its extension picks the folder.
            String arr[] = f_url[0].split("/");
            String filename = arr[arr.length - 1];
            File sdcard = null;
            // Only .jpg, .png and .gif, in all-lower or all-upper case, go to the image folder.
            // Everything else goes to the document folder, including ".jpeg" and mixed case like
            // ".Jpg".
            if (filename.endsWith(".JPG") || filename.endsWith(".jpg")) {
                sdcard = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".png") || filename.endsWith(".PNG")) {
                sdcard = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".GIF") || filename.endsWith(".gif")) {
                sdcard = Webservice.createFolders(context, "i");
            } else {
                sdcard = Webservice.createFolders(context, "d");
            }

            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the server does not send a length. The progress
                // check below then skips updates, and the dialog stays at 0%.
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // The file is saved under a lower-cased name, so "IMG.JPG" is written as
                // "img.jpg", and that lower-cased path is what gets returned.
                output = new FileOutputStream(sdcard + "/" + filename.toLowerCase());
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 does not overflow on large files. Example:
                    // 1536 bytes read of 2048 publishes "75".
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure deletes the partial file and returns null. A broken file is not left
                // behind for checkFile to treat as already downloaded.
                new File(sdcard + "/" + filename.toLowerCase()).delete();
                return null;
            } finally {
                // Runs on both paths. On failure it closes streams the exception left open.
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }
            // The path is returned when the download completes; a failed download returns null.
            return sdcard + "/" + filename.toLowerCase();
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed first so that it closes on the failure path too.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // "s" shares the single file at once. Otherwise the URI is added to uris for the
            // multi-file share or the Snackbar's Share action.
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(file_url);
            } else {
                openDocument1(file_url);
            }

        }
    }

    //...................OpenDocument..................
    public void openDocument(String strLoc) {
        // Shares one local file directly, without a chooser. It also stores the URI in the uri
        // field.
        File file = new File(strLoc);
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        }
        Intent in = new Intent();
        in.setAction(Intent.ACTION_SEND);
        in.putExtra(Intent.EXTRA_STREAM, uri);
        in.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mime = URLConnection.guessContentTypeFromName(strLoc);
        in.setType(mime != null ? mime : "*/*");
        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(in);
    }

    /**
     * Only appends a URI and starts nothing. uris must already be a list, which the share click
     * sets up before any call here.
     */
    public void openDocument1(String strLoc) {
        File file = new File(strLoc);
        if (Build.VERSION.SDK_INT >= 24) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        } else {
            uris.add(Uri.parse("file://" + file.getAbsolutePath()));
        }
    }

    /**
     * Sends a favorite request. Parameters are (user id, post id); the result is parsed but
     * changes nothing on screen.
     */
    private class displayPostFavorite extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            String resTxt = null;
            SoapObject Sobj = null;

            SoapSerializationEnvelope envelope = null;
            SoapPrimitive response = null;
            // Builds a ksoap2 request for the studentFavoritePost operation with the shared token
            // and both ids as named properties.
            Sobj = new SoapObject(Webservice.NAMESPACE,
                    Webservice.studentFavoritePost);
            Sobj.addProperty("token", Webservice.Token);
            Sobj.addProperty("post_id", urls[1]);
            Sobj.addProperty("user_id", urls[0]);

            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the style that .NET SOAP services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Sobj);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.STUDENTURL);

            try {
                // The SOAPAction is the namespace joined to the method name. The "Connection:
                // close" header asks the server not to keep the connection open after this call.
                androidHttpTransport.call(
                        Webservice.NAMESPACE + Webservice.studentFavoritePost,
                        envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                // Transport errors are only logged. getResponse below then fails or yields
                // nothing, and the task returns null.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // A reply that is not a SoapPrimitive throws ClassCastException. The generic catch
                // handles it, so every failure ends as null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                response = null;
                e.printStackTrace();
            } catch (Exception e) {
                response = null;
                e.printStackTrace();
            }

            if (response != null)
                resTxt = response.toString();
            // Resets the transport and drops its connection after each call, because a new
            // transport is made per task.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resTxt;
        }

        @Override
        protected void onPostExecute(String result) {
            // Null and "[]" replies are skipped. Otherwise reading "Success" only checks that the
            // reply parses as JSON, since the view was already updated before the request.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    jobj.getString("Success");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends a like request. Parameters are (post id, user id, user type), and every caller passes
     * "s" as the type.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            String resTxt = null;
            SoapObject Sobj = null;

            SoapSerializationEnvelope envelope = null;
            SoapPrimitive response = null;
            // The request goes to studentInsertLike for both like and unlike taps, carrying the
            // same three properties each time.
            Sobj = new SoapObject(Webservice.NAMESPACE,
                    Webservice.studentInsertLike);
            Sobj.addProperty("token", Webservice.Token);
            Sobj.addProperty("post_id", urls[0]);
            Sobj.addProperty("user_id", urls[1]);
            Sobj.addProperty("user_type", urls[2]);

            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Sobj);
            // Same endpoint, envelope settings and error handling as the favorite task. Only the
            // operation and property order differ.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.STUDENTURL);

            try {
                androidHttpTransport.call(
                        Webservice.NAMESPACE + Webservice.studentInsertLike,
                        envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                response = null;
                e.printStackTrace();
            } catch (Exception e) {
                response = null;
                e.printStackTrace();
            }

            if (response != null)
                resTxt = response.toString();
            // Releases the connection after each call, as the favorite task does.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resTxt;
        }

        @Override
        protected void onPostExecute(String result) {
            // Failures and empty replies are ignored here, so a rejected like leaves the changed
            // count on screen until the feed reloads.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    jobj.getString("Success");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
