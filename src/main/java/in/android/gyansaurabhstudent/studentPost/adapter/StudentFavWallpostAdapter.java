/*
 * Shows student wall posts in a RecyclerView, one SDPBean per row: author, date, a description
 * with a read-more toggle, the last comment, and a media block picked by the post's type letter.
 * Like and favourite taps change the bean's counters and like string in memory right away, then
 * send a SOAP request through one of the AsyncTask inner classes. A successful favourite reply or
 * delete reply removes the post from postList and refreshes the list. The share link reuses cached
 * files or downloads them into local folders, turns them into content or file URIs, and hands them
 * to a send intent, with the shared uris list collecting results for multi-file posts. Links for
 * like lists and comments cast the context to StudentFavouriteActivity, so the adapter must be
 * hosted by that activity for them to work.
 */
package in.android.gyansaurabhstudent.studentPost.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import in.android.gyansaurabhstudent.MoreViewActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;
import in.android.gyansaurabhstudent.mydiary.views.OnLoadMoreListener;
import in.android.gyansaurabhstudent.studentPost.Filter.CustomStuFavPostFilter;
import in.android.gyansaurabhstudent.studentPost.activity.DemoActivity;
import in.android.gyansaurabhstudent.studentPost.activity.StudentFavouriteActivity;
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
 * Implements Filterable through getFilter. Rows are built from a single layout whose sections are
 * shown or hidden on each bind, and the view holder's listeners look up their row when tapped.
 */
public class StudentFavWallpostAdapter extends RecyclerView.Adapter<StudentFavWallpostAdapter.MyViewHolder> implements Filterable {
    /**
     * Rows in display order. Click handlers and background tasks change and remove entries in
     * place, and the filter is given this same list reference.
     */
    public List<SDPBean> postList;
    /**
     * Overwritten with the bound bean's profile URL on every bind and then reused by the type
     * branches for ivImage, so it holds the value of the most recently bound row.
     */
    public String admin_profile = "";
    private Context context;
    /**
     * Index of the row whose options menu item was picked last; postStudentDelete removes the
     * entry at this index when the server reports success and then resets it to 0.
     */
    private int pos = 0;
    private CustomStuFavPostFilter filter;
    /**
     * One MediaPlayer shared by both like buttons; each tap releases the previous player before
     * creating a new one, so at most one popup sound player is held at a time.
     */
    private MediaPlayer mp;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    public RecyclerView rvdata;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set once the load-more listener has been called, which stops the scroll listener from
     * calling it again.
     */
    private boolean isLoading;
    /**
     * Distance from the end at which load-more fires. With 20 items and a threshold of 1 it fires
     * once the last visible index reaches 19, since 20 <= 19 + 1.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    public String favourite;
    /**
     * msg is set to the tapped post's description by the share handler and read later by
     * openDocument and the share intents, including after a download finishes.
     */
    private String msg,title;
    /**
     * URI of the single file most recently prepared by openDocument for sharing.
     */
    private Uri uri=null;
    /**
     * Created fresh on each multi-file share tap and filled by openDocument1, at once for files
     * already on disk and later from DownloadFileFromURL for files still downloading.
     */
    private ArrayList<Uri> uris;
    private String TAG = StudentFavWallpostAdapter.class.getSimpleName();
    public String type;

    /**
     * rvdata must already have a LinearLayoutManager, or a subclass of it, since it is cast here
     * and read on every scroll. favourite must be non-null because every new view holder calls
     * equals on it.
     */
    public StudentFavWallpostAdapter(RecyclerView rvdata, Context context, List<SDPBean> postList, String favourite) {
        this.context = context;
        this.postList = postList;
        this.rvdata = rvdata;
        this.favourite = favourite;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
        // The manager is captured once, so a layout manager set on rvdata later is not seen by the
        // scroll listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvdata.getLayoutManager();

        rvdata.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on each scroll callback and recomputes both values from the current layout
                // before testing the threshold.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Fires only when no load is marked as running and the end is within
                // visibleThreshold rows of the last visible item.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so later scrolling does
                    // not try again while it stays true.
                    isLoading = true;
                }
            }
        });
    }


    /**
     * Creates one CustomStuFavPostFilter on the first call, passing the postList reference held at
     * that moment and this adapter, and returns that same filter on every later call.
     */
    @Override
    public CustomStuFavPostFilter getFilter() {
        if (filter == null) {

            filter = new CustomStuFavPostFilter(postList, this);
        }
        return filter;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses item_wall_post; the view type argument is ignored because rows differ
        // only in which sections are visible.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wall_post, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Each bind resets every section of the recycled holder from this bean. The listeners set
        // below capture this position and bean, so they act on the index the row had when it was
        // bound.
        final SDPBean bean = postList.get(position);
        holder.tvTitle.setText(bean.getPost_by());
        holder.tvPostUpload.setText(bean.getCollege());
        holder.tvPostDate.setText(bean.getPost_date());
        holder.tvLikeCount.setText(bean.getTotal_like());
        holder.tvCommentCount.setText(bean.getTotal_comment());
        // Stored in the field so the type branches below can reload the same URL with a
        // type-specific placeholder.
        admin_profile = bean.getProfile();
        Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_text).error(R.drawable.ic_text).into(holder.ivImage);
        // A description block appears only when the text is non-null and non-empty; otherwise it
        // is hidden but sharing stays visible.
        if (bean.getDes()!=null && bean.getDes().length()>0) {
            // Newlines become <br> because Html.fromHtml treats raw newlines as ordinary
            // whitespace and would merge the lines.
            final String description = bean.getDes().replace("\n", "<br>");
            holder.lnrDescription.setVisibility(View.VISIBLE);
            holder.lnrShare.setVisibility(View.VISIBLE);
            // The 150-character limit is measured after the <br> step, so each newline counts as
            // four characters. A 149-character text is shown whole with the link hidden.
            if (description.length() < 150) {
                holder.tvMore.setVisibility(View.GONE);
                holder.tvDesc.setText(Html.fromHtml(description));
            } else {
                // A 200-character description shows characters 0 to 149 followed by "...", and the
                // link is set to the read-more text that the tvMore listener uses as its state.
                String smallDesc = description.substring(0, 150) + "...";
                holder.tvMore.setText(context.getString(R.string.read_more));
                holder.tvMore.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(Html.fromHtml(smallDesc));
            }
        }else {
            holder.lnrDescription.setVisibility(View.GONE);
            holder.lnrShare.setVisibility(View.VISIBLE);
        }
        // The last-comment block is shown only when the last comment text is non-empty; its author
        // name, text and avatar come from the bean.
        if(bean.getLast_comment()!=null && bean.getLast_comment().length()>0) {
            holder.lnrLastComment.setVisibility(View.VISIBLE);
            holder.tvName.setText(bean.getLast_comment_user());
            holder.tvComment.setText(bean.getLast_comment());
            Log.e(TAG, "onBindViewHolder: "+bean.getImage() );
            Picasso.with(context).load(bean.getComment_profile())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(holder.ivProfile);
        }else {
            holder.lnrLastComment.setVisibility(View.GONE);
        }
        // Fetched from the same index as bean, so both names refer to the same object while the
        // list is unchanged.
        final SDPBean sdpBean=postList.get(position);
        // like state is stored as "<liked>Hit<favourite>"
        final String[] split = sdpBean.getLike().split("Hit");
        // A first part of "0" means not liked; any other value is treated as liked.
        if (split[0].equals("0")){
            holder.btnStar.setLiked(false);
            holder.tvLikeCount.setText(sdpBean.getTotal_like());
            holder.tvLike.setText(context.getString(R.string.like));
        }else {
            holder.tvLikeCount.setText(sdpBean.getTotal_like());
            holder.btnStar.setLiked(true);
            holder.tvLike.setText(context.getString(R.string.liked));
        }
        // The second part is the favourite flag, e.g. "1Hit0" is liked but not a favourite. The
        // string must contain "Hit", or split[1] is out of range.
        if(split[1].equals("0")){
            holder.icFavorite.setLiked(false);
        }else {
            holder.icFavorite.setLiked(true);
        }

        // Applied after the like-string check, so the fav field decides the favourite button's
        // final state whenever the two disagree.
        if (bean.getFav().equals("0")) {
            holder.icFavorite.setLiked(false);
        } else {
            holder.icFavorite.setLiked(true);
        }


        // Picks the media block by type letter: t text, i images, d documents, a audio, v video. A
        // type outside these five changes none of the three panels, so they keep what the recycled
        // holder showed before.
        if (bean.getType().equals("t")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.GONE);
            // ivImage is reloaded with a type-specific placeholder, here the text icon.
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_text).error(R.drawable.ic_text).into(holder.ivImage);
        } else if (bean.getType().equals("i")) {
            holder.lnrImage.setVisibility(View.VISIBLE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.GONE);
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_picture).error(R.drawable.ic_picture).into(holder.ivImage);
            // Images come from the comma-separated files string, while the layout is chosen from
            // file_count, which parseInt requires to be numeric. A count of 0 or less matches no
            // branch and leaves the four grids as they were.
            final String[] list = bean.getFiles().split(",");
            final int count = Integer.parseInt(bean.getFile_count());
            // One layout per count from 1 to 3, each loading exactly that many entries of list, so
            // list needs at least count entries.
            if (count == 1) {
                holder.lnrImage1.setVisibility(View.VISIBLE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.GONE);
                Picasso.with(context).load(list[0]).placeholder(R.drawable.ic_common).into(holder.ivImage11);
            } else if (count == 2) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.VISIBLE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.GONE);
                Picasso.with(context).load(list[0]).placeholder(R.drawable.ic_common).into(holder.ivImage21);
                Picasso.with(context).load(list[1]).placeholder(R.drawable.ic_common).into(holder.ivImage22);
            } else if (count == 3) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.VISIBLE);
                holder.lnrImage4.setVisibility(View.GONE);
                Picasso.with(context).load(list[0]).placeholder(R.drawable.ic_common).into(holder.ivImage31);
                Picasso.with(context).load(list[1]).placeholder(R.drawable.ic_common).into(holder.ivImage32);
                Picasso.with(context).load(list[2]).placeholder(R.drawable.ic_common).into(holder.ivImage33);
            } else if (count >= 4) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.VISIBLE);
                Picasso.with(context).load(list[0]).placeholder(R.drawable.ic_common).into(holder.ivImage41);
                Picasso.with(context).load(list[1]).placeholder(R.drawable.ic_common).into(holder.ivImage42);
                Picasso.with(context).load(list[2]).placeholder(R.drawable.ic_common).into(holder.ivImage43);
                Picasso.with(context).load(list[3]).placeholder(R.drawable.ic_common).into(holder.ivImage44);
                // Exactly four images hides the badge, which a recycled holder may have shown for
                // an earlier row.
                if (count != 4) {
                    holder.tvImageMore.setVisibility(View.VISIBLE);
                    holder.tvImageMore.setText("+" + (count - 4));
                } else {
                    holder.tvImageMore.setVisibility(View.GONE);
                }

            }
        } else if (bean.getType().equals("d")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.VISIBLE);
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_doc).error(R.drawable.ic_doc).into(holder.ivImage);
            updateDataNew(holder.rvFiles, bean);
        } else if (bean.getType().equals("a")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.VISIBLE);
            Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_doc).error(R.drawable.ic_doc).into(holder.ivImage);
            updateDataAudioNew(holder.rvFiles, bean);
        } else if (bean.getType().equals("v")) {
                holder.lnrImage.setVisibility(View.GONE);
                holder.lnrVideo.setVisibility(View.VISIBLE);
                holder.lnrFiles.setVisibility(View.GONE);
                Picasso.with(context).load(admin_profile).fade(100).placeholder(R.drawable.ic_youtube).error(R.drawable.ic_youtube).into(holder.ivImage);
  
                final String[] list = bean.getFiles().split(",");
                final int count = Integer.parseInt(bean.getFile_count());

                if (count == 1) {
                    holder.lnrVideo1.setVisibility(View.VISIBLE);
                    holder.lnrVideo2.setVisibility(View.GONE);
                    holder.lnrVideo3.setVisibility(View.GONE);
                    holder.lnrVideo4.setVisibility(View.GONE);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo11);
                } else if (count == 2) {
                    holder.lnrVideo1.setVisibility(View.GONE);
                    holder.lnrVideo2.setVisibility(View.VISIBLE);
                    holder.lnrVideo3.setVisibility(View.GONE);
                    holder.lnrVideo4.setVisibility(View.GONE);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo21);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo22);
                } else if (count == 3) {
                    holder.lnrVideo1.setVisibility(View.GONE);
                    holder.lnrVideo2.setVisibility(View.GONE);
                    holder.lnrVideo3.setVisibility(View.VISIBLE);
                    holder.lnrVideo4.setVisibility(View.GONE);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo31);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo32);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[2]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo33);
                } else if (count >= 4) {
                    holder.lnrVideo1.setVisibility(View.GONE);
                    holder.lnrVideo2.setVisibility(View.GONE);
                    holder.lnrVideo3.setVisibility(View.GONE);
                    holder.lnrVideo4.setVisibility(View.VISIBLE);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo41);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo42);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[2]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo43);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(list[3]) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ivVideo44);
                    // As with images, a count above four shows "+n", e.g. 6 shows "+2", and
                    // exactly four hides the badge.
                    if (count != 4) {
                        holder.tvVideoMore.setVisibility(View.VISIBLE);
                        holder.tvVideoMore.setText("+" + (count - 4));
                    } else {
                        holder.tvVideoMore.setVisibility(View.GONE);
                    }

                }

        }

        // The favourite button sends the same displayPostFavorite request on both like and unlike,
        // so the request itself carries no direction; only the local like string records it.
        holder.icFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The previous sound player is released before a new one is made, so repeated taps
                // do not pile up players.
                if (mp != null) mp.release();
                mp = MediaPlayer.create(context, R.raw.facebook_popup);
                mp.start();
                String userId = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    // The task captures the position and the bean at that index when it is built,
                    // and its reply handler removes that bean on success.
                    new displayPostFavorite(position).execute(userId, bean.getPost_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                // Keeps the current like flag and swaps only the
                // favourite part, e.g. "1Hit0" becomes "1Hit1".
                postList.get(position).setLike(postList.get(position).getLike().split("Hit")[0]+"Hit"+"1");
                likeButton.setLiked(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Unfavouriting sets the button state first, then sends the request and clears the
                // favourite half of the like string.
                likeButton.setLiked(false);
                String userId = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    new displayPostFavorite(position).execute(userId, bean.getPost_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                // Keeps the like half and clears the favourite half, e.g. "1Hit1" becomes "1Hit0".
                postList.get(position).setLike(postList.get(position).getLike().split("Hit")[0]+"Hit"+"0");
            }
        });


        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link's own text is the toggle state. The expanded text here is built from
                // the raw getDes() value, without the "\n" to "<br>" step used at bind. The
                // collapsed text repeats that step so it matches the bind-time cut.
                if (holder.tvMore.getText().toString().equals(context.getString(R.string.read_more))) {
                    holder.tvMore.setText(context.getString(R.string.read_less));
                    holder.tvDesc.setText(Html.fromHtml(bean.getDes()));
                } else {
                    holder.tvMore.setText(context.getString(R.string.read_more));
                    // The collapse branch is reached only after an expand, and the link is shown
                    // only for descriptions of 150 or more characters after the <br> step, so
                    // substring(0, 150) stays within range here.
                    String dummy = bean.getDes().replace("\n", "<br>").substring(0, 150) + "...";
                    holder.tvDesc.setText(Html.fromHtml(dummy));
                }
            }
        });

        // The link's own text is the toggle state. Like and unlike both send the same
        // studentInsertLike request with user type "s"; the direction is kept only in the local
        // counters and like string.
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.tvLike.getText().toString().equals(context.getString(R.string.like))){
                    holder.tvLike.setText(context.getString(R.string.liked));
                    String userId = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(bean.getPost_id(), userId, "s");
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                    // The count is parsed from the bean as text; parseInt throws if it is not
                    // numeric. For example "4" is stored back as "5".
                    int total = Integer.parseInt(bean.getTotal_like());
                    total += 1;
                    postList.get(position).setTotal_like(String.valueOf(total));
                    // Keeps the favourite half as it was split at bind time, e.g. "0Hit1" becomes
                    // "1Hit1".
                    postList.get(position).setLike(String.valueOf(1) + "Hit" + split[1]);
                    // bean and postList.get(position) are the same object, so this shows the count
                    // just stored.
                    holder.tvLikeCount.setText(bean.getTotal_like());
                    holder.btnStar.setLiked(true);
                }else {
                    holder.tvLike.setText(context.getString(R.string.like));
                    String userId = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(bean.getPost_id(), userId, "s");
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                    // Unliking lowers the stored count by one, e.g. "5" becomes "4", and the like
                    // half is set to "0".
                    int total = Integer.parseInt(bean.getTotal_like());
                    total -= 1;
                    postList.get(position).setTotal_like(String.valueOf(total));
                    postList.get(position).setLike(String.valueOf(0) + "Hit" + split[1]);
                    holder.tvLikeCount.setText(bean.getTotal_like());
                    holder.btnStar.setLiked(false);
                }
            }
        });
        // The star button mirrors the tvLike link: it plays the sound, sets the link text, sends
        // the like request and updates the same count and like string.
        holder.btnStar.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (mp != null) mp.release();
                mp = MediaPlayer.create(context, R.raw.facebook_popup);
                mp.start();
                holder.tvLike.setText(context.getString(R.string.liked));
                String userId = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    new displayPostLike().execute(bean.getPost_id(), userId, "s");
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                int total = Integer.parseInt(bean.getTotal_like());
                total += 1;
                postList.get(position).setTotal_like(String.valueOf(total));
                postList.get(position).setLike(String.valueOf(1) + "Hit" + split[1]);
                holder.tvLikeCount.setText(bean.getTotal_like());
                likeButton.setLiked(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Unliking sets the star state and the link text first, so both agree before the
                // request is sent.
                likeButton.setLiked(false);
                holder.tvLike.setText(context.getString(R.string.like));
                String userId = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    new displayPostLike().execute(bean.getPost_id(), userId, "s");
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                int total = Integer.parseInt(bean.getTotal_like());
                total -= 1;
                postList.get(position).setTotal_like(String.valueOf(total));
                postList.get(position).setLike(String.valueOf(0) + "Hit" + split[1]);
                holder.tvLikeCount.setText(bean.getTotal_like());
            }
        });
    }

    /**
     * A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
     */
    @Override
    public int getItemCount() {
        if (postList != null) {
            return postList.size();
        }
        return 0;
    }

    /**
     * Finds every view once per holder and attaches listeners that read the row through
     * getAdapterPosition at tap time, so they follow rows that moved after binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage, ivImage11, ivImage21, ivImage22, ivAction, ivImage31, ivImage32, ivImage33,
                ivImage41, ivImage42, ivImage43, ivImage44, ivLikeCount, ivProfile;
        private TextView tvTitle, tvPostDate, tvPostUpload, tvDesc, tvMore, tvImageMore, tvVideoMore;
        private LinearLayout lnrImage1, lnrImage2, lnrImage3, lnrImage4, lnrCommentView, lnrVideo2, lnrVideo3, lnrVideo4, linear;
        private FrameLayout lnrVideo1;
        private YouTubeThumbnailView ivVideo11, ivVideo21, ivVideo22, ivVideo31, ivVideo32, ivVideo33, ivVideo41, ivVideo42, ivVideo43, ivVideo44;
        private LinearLayout lnrLikeView, lnrComment, lnrShare, lnrDescription, lnrFiles, lnrImage, lnrVideo, lnrLastComment;
        private RecyclerView rvFiles;
        private LikeButton icFavorite;
        private TextView tvLikeCount, tvCommentCount, tvComments, tvLike;
        private LikeButton btnStar;
        private TextView tvName, tvComment;

        /**
         * Called only from onCreateViewHolder, and reads the outer adapter's context, favourite,
         * postList and other fields.
         */
        private MyViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            ivAction = itemView.findViewById(R.id.ivAction);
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
            lnrCommentView = itemView.findViewById(R.id.lnrCommentView);
            lnrShare = itemView.findViewById(R.id.lnrShare);
            lnrLastComment = itemView.findViewById(R.id.lnrLastComment);
            linear = itemView.findViewById(R.id.linear);
            rvFiles = itemView.findViewById(R.id.rvFiles);
            // A GridLayoutManager with a span of 1 lays out the nested file list in a single
            // column.
            rvFiles.setLayoutManager(new GridLayoutManager(context, 1));
            tvTitle = itemView.findViewById(R.id.tvTitle);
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

            // The favourite mode controls the row's action controls: "timeline" shows the options
            // menu button and hides the favourite button, "favourite_post" does the reverse, and
            // any other value leaves the layout defaults.
            if (favourite.equals("timeline")) {
                ivAction.setVisibility(View.VISIBLE);
                icFavorite.setVisibility(View.GONE);
            } else if (favourite.equals("favourite_post")) {
                ivAction.setVisibility(View.GONE);
                icFavorite.setVisibility(View.VISIBLE);
            }

            // Opens the list of users who liked the post through the hosting activity, but only
            // when the stored count is not the string "0"; otherwise a toast says there are no
            // likes.
            ivLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((StudentFavouriteActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The whole like area behaves the same way as the like-count icon.
            lnrLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((StudentFavouriteActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Opens MoreViewActivity with every file of the post, the row position as a string and
            // type "v".
            tvVideoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copied into an ArrayList because putStringArrayListExtra accepts only that
                    // type.
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, MoreViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "" + getAdapterPosition());
                    intent.putExtra("type", "v");
                    context.startActivity(intent);
                }
            });

            // Same as the video badge, but with type "i" for images.
            tvImageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, MoreViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "" + getAdapterPosition());
                    intent.putExtra("type", "i");
                    context.startActivity(intent);
                }
            });

            // Each thumbnail plays a fixed entry of the files string: in every layout the k-th
            // thumbnail uses entry k-1, e.g. ivVideo32 plays arr[1] and ivVideo44 plays arr[3].
            ivVideo11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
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
            ivVideo44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String arr[] = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(arr[3]));
                }
            });

            // Each image opens the gallery at the index of its slot as a string, e.g. ivImage33
            // opens at "2" and ivImage44 at "3".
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
            ivImage44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(postList.get(getAdapterPosition()), "3");
                }
            });
            // Sharing depends on type: images and documents share the files themselves, text
            // shares the description, and any other type shares the description plus the file
            // links as text.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String destination;
                    // The raw comma-separated file string; destination puts one link per line for
                    // the text-only case.
                    String file = postList.get(getAdapterPosition()).getFiles();
                    destination = file.replace(",", "\n");

                    // Stored in the field so openDocument can read it after a download ends, when
                    // this handler has already returned.
                    msg = postList.get(getAdapterPosition()).getDes();
                    final String type=postList.get(getAdapterPosition()).getType();

                    if (postList.get(getAdapterPosition()).getType().equals("i")){
                        uris=new ArrayList<>();
                        // A single link is shared on its own with ACTION_SEND, while several links
                        // are collected into uris for ACTION_SEND_MULTIPLE.
                        String linkArr[] = file.split(",");
                        if (linkArr.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // With one element, the only comma can be a trailing one, which
                                // split drops, e.g. "x/a.jpg," becomes "x/a.jpg" here.
                                String url=file.replace(",","");
                                String[] extras = url.split("/");
                                // The file name is the last path segment, e.g. ".../uploads/a.jpg"
                                // gives "a.jpg", and the cache check looks for that name in the
                                // image folder.
                                String pdf1 = extras[extras.length - 1];
                                // A cached file is shared at once; otherwise a download with mode
                                // "s" runs and opens the share sheet when it finishes.
                                if (checkFile(pdf1, "i")) {
                                    File imageFolder=Webservice.createFolders(context,"i");
                                    openDocument(imageFolder + "/" + pdf1);
                                } else {
                                    new DownloadFileFromURL("s").execute(url);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // Each cached file is added to uris at once; each missing one
                                // starts its own download, which adds its URI when it completes.
                                for (int i = 0; i < linkArr.length; i++) {
                                    String url=linkArr[i];
                                    String[] extras = url.split("/");
                                    String f = extras[extras.length - 1];
                                    if (checkFile(f,"i")){
                                        File imageFolder=Webservice.createFolders(context,"i");
                                        openDocument1(imageFolder + "/" + f);
                                    }else {
                                        new DownloadFileFromURL("m").execute(linkArr[i]);
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            // uris is non-empty here only if at least one file was already cached,
                            // and then only those are shared at once. Otherwise a snackbar lets
                            // the user share after the downloads have added their URIs.
                            if (uris.size()>0) {
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                share.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                share.setType("*/*");
                                // grant permission to read from the content provider
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(share, "Share File"));
                            }else {
                                // The snackbar action reads uris when tapped, so it shares
                                // whatever downloads have finished by then.
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        share.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        share.setType("*/*");
                                        // grant permission to read from the content provider
                                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(share, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }

                    }else if (postList.get(getAdapterPosition()).getType().equals("d")) {
                        uris=new ArrayList<>();
                        String linkArr[] = file.split(",");
                        if (linkArr.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String url=file.replace(",","");
                                String[] extras = url.split("/");
                                String pdf1 = extras[extras.length - 1];
                                if (checkFile(pdf1, "d")) {
                                    File imageFolder=Webservice.createFolders(context,"d");
                                    openDocument(imageFolder + "/" + pdf1);
                                } else {
                                    new DownloadFileFromURL("s").execute(url);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Each link is checked, cached or downloaded in turn, as in the image
                            // branch.
                            for (int i = 0; i < linkArr.length; i++) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String url=linkArr[i];
                                    String[] extras = url.split("/");
                                    String f = extras[extras.length - 1];
                                    if (checkFile(f,"d")){
                                        File imageFolder=Webservice.createFolders(context,"d");
                                        openDocument1(imageFolder + "/" + f);
                                    }else {
                                        new DownloadFileFromURL("m").execute(linkArr[i]);
                                    }

                                } else {
                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (uris.size()>0) {
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                share.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                share.setType("*/*");
                                // grant permission to read from the content provider
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(share, "Share File"));
                            }else {
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        share.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        share.setType("*/*");
                                        // grant permission to read from the content provider
                                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(share, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (type.equals("t")) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(android.content.Intent.EXTRA_TEXT,Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        i.setType("text/plain");
                        context.startActivity(i);
                    } else {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(android.content.Intent.EXTRA_TEXT,Webservice.College_Name + "\nDescription:-" + msg + "\nFiles:-" + destination + "\nDownload App from this link :- "
                                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        i.setType("text/plain");
                        context.startActivity(i);
                    }

                }

            });

            // The comment count, comments label, comment area and comment view all open comments
            // through the activity with the post id, its comment count and the row position.
            tvCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SDPBean sdp = postList.get(getAdapterPosition());
                    ((StudentFavouriteActivity) context).studentfilterDataCommnet(sdp.getPost_id(), sdp.getTotal_comment(), getAdapterPosition());
                }
            });

            tvComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SDPBean sdp = postList.get(getAdapterPosition());
                    ((StudentFavouriteActivity) context).studentfilterDataCommnet(sdp.getPost_id(), sdp.getTotal_comment(), getAdapterPosition());
                }
            });

            lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SDPBean sdp = postList.get(getAdapterPosition());
                    ((StudentFavouriteActivity) context).studentfilterDataCommnet(sdp.getPost_id(), sdp.getTotal_comment(), getAdapterPosition());
                }
            });

            lnrCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SDPBean sdp = postList.get(getAdapterPosition());
                    ((StudentFavouriteActivity) context).studentfilterDataCommnet(sdp.getPost_id(), sdp.getTotal_comment(), getAdapterPosition());
                }
            });

            // The options menu offers edit and delete; it is reachable only in "timeline" mode,
            // where ivAction is shown.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final PopupMenu menu = new PopupMenu(context, ivAction);
                    menu.inflate(R.menu.options_menu);
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(final MenuItem item) {
                            final SDPBean bean = postList.get(getAdapterPosition());
                            // The position is saved before the switch so postStudentDelete knows
                            // which entry to remove when its reply arrives.
                            pos = getAdapterPosition();

                            switch (item.getItemId()) {
                                case R.id.edit:
                                    // Edit opens DemoActivity with the action "edit" and the post
                                    // id under the key "cid".
                                    Intent intent = new Intent(context, DemoActivity.class);
                                    intent.putExtra("action", "edit");
                                    intent.putExtra("cid", bean.getPost_id());
                                    context.startActivity(intent);
                                    return true;
                                // Delete asks for confirmation first; the request is sent only on
                                // yes and only when online, and the dialog closes in both cases.
                                case R.id.delete:
                                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                    alertDialog.setTitle(context.getString(R.string.confirmation));
                                    alertDialog.setMessage(context.getString(R.string.are_you_sure_you_want_to_delete_this_que));
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (detector.isConnectingToInternet()) {
                                                new postStudentDelete().execute(bean.getPost_id());
                                            } else {
                                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }
                                            dialog.cancel();
                                        }
                                    });
                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    alertDialog.show();
                                    return true;
                            }
                            // Menu items other than edit and delete are not handled here.
                            return false;
                        }
                    });
                    menu.show();
                }
            });
        }
    }

    /**
     * Only the video id is passed on; the title argument is not used, and the player gets fixed
     * titles.
     */
    private void openVideoPlayer(String title, String id) {
        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        intent.putExtra("video_id",id);
        intent.putExtra("VTitle", "");
        intent.putExtra("Desc", "");
        intent.putExtra("Title", "Video");
        context.startActivity(intent);
    }

    /**
     * Passes every file of the post and the starting index, which the image slots give as "0" to
     * "3".
     */
    private void openGallery(SDPBean sdpBean,String position){
        ArrayList<String> list = new ArrayList<>();
        list.addAll(sdpBean.getFileList());
        Intent intent = new Intent(context, GalleryViewActivity.class);
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("pos", position);
        context.startActivity(intent);
    }


    /**
     * A file_count of "0" hides the nested list. Otherwise a new DisplayFilesNewAdapter is created
     * on every bind from the post's file list, type and title.
     */
    private void updateDataNew(RecyclerView rvFiles, SDPBean post) {
        if (!post.getFile_count().equals("0")) {
            rvFiles.setVisibility(View.VISIBLE);
            DisplayFilesNewAdapter adapter = new DisplayFilesNewAdapter(context, post.getFileList(), post.getType(), post.getTitle());
            rvFiles.setAdapter(adapter);
        } else {
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as updateDataNew, but with the audio adapter.
     */
    private void updateDataAudioNew(RecyclerView rvFiles, SDPBean post) {
        if (!post.getFile_count().equals("0")) {
            rvFiles.setVisibility(View.VISIBLE);
            DisplayAudioNewAdapter adapter = new DisplayAudioNewAdapter(context, post.getFileList(), post.getType(), post.getTitle());
            rvFiles.setAdapter(adapter);
        } else {
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes a post on the server with the post id as its only argument; on success it removes
     * the row saved in pos.
     */
    private class postStudentDelete extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... cid) {
            String responseText = null;
            // The request carries the shared token, the post id, the current user's id as deleter
            // and user type "s".
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDeletePost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", cid[0]);
            request.addProperty("delete_by", loginPreference.getId());
            request.addProperty("user_type", "s");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request in the style a .NET SOAP service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                // The Connection: close header asks the server not to keep the connection open
                // after this single call.
                transport.call(Webservice.NAMESPACE + Webservice.studentDeletePost, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Any failure in the call or in reading the reply leaves response null, and the task
            // then returns null.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                responseText = response.toString();
            }

            // The transport is reset and its connection closed after every call, whether or not it
            // succeeded.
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
            // A null reply or the text "[]" is skipped without any message to the user.
            if (response != null) {
                if (!response.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // getString throws JSONException when "Success" is missing; that is caught
                        // below and nothing changes.
                        String success = object.getString("Success");
                        if (success.equals("1")) {
                            Toast.makeText(context, context.getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
                            // Removes by index, so the row removed is whichever entry sits at pos
                            // when the reply arrives.
                            postList.remove(pos);
                            pos = 0;
                            notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, context.getString(R.string.post_not_deleted), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(response);
        }
    }


    /**
     * Shares one file. From Android N on it builds a content URI through the FileProvider with
     * authority package name + ".provider"; older versions use a plain file URI. The
     * read-permission flag lets the receiving app open the content URI.
     */
    public void openDocument(String path) {
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                uri = Uri.parse("file://" + file.getAbsolutePath());
            }
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
            share.setType("*/*");
            // grant permission to read from the content provider
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(share);

    }

    /**
     * Adds one file's URI to uris for a later ACTION_SEND_MULTIPLE share, using the same
     * content-or-file rule as openDocument. uris must already exist, which the share handler
     * ensures by creating it first.
     */
    public void openDocument1(String path) {
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
            } else {
                uris.add(Uri.parse("file://" + file.getAbsolutePath()));
            }
    }

    /**
     * Downloads one file per task. Mode "s" opens the share sheet for it when done; any other mode
     * only adds its URI to uris.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog p;
        private String docSize;

        public DownloadFileFromURL(String docSize) {
            this.docSize = docSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task shows its own non-cancellable dialog, so a multi-file share shows one
            // dialog per download.
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            p.setMessage("Downloading " + progress[0] + "%");

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // The file name is the URL's last path segment; its extension decides the folder.
            String[] split = f_url[0].split("/");
            String s = split[split.length - 1];
            File directory = null;
            // Only .jpg, .png and .gif in all lower or all upper case go to the image folder; any
            // other name, e.g. "photo.jpeg", goes to the document folder.
            if (s.endsWith(".JPG") || s.endsWith(".jpg")) {
                directory = Webservice.createFolders(context, "i");
            } else if (s.endsWith(".png") || s.endsWith(".PNG")) {
                directory = Webservice.createFolders(context, "i");
            } else if (s.endsWith(".GIF") || s.endsWith(".gif")) {
                directory = Webservice.createFolders(context, "i");
            } else {
                directory = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                // connect is used here to read the content length; the data is then read through
                // url.openStream.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(directory + "/" + s.toLowerCase());

                // Data is copied in 1 KB chunks, and progress is published after each chunk.
                byte data[] = new byte[1024];

                long total = 0;

                // Progress example: 4096 of 16384 bytes gives 25. getContentLength returns -1 when
                // the server sends no length, and no percentage is shown then.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                // On any error the partly written file is deleted and null is returned.
                new File(directory + "/" + s.toLowerCase()).delete();
                return null;
            } finally {
                // Both streams are closed again here so they are released on the error path as
                // well.
                Webservice.closeQuietly(input);
                Webservice.closeQuietly(output);
            }

            // A failed download removes the partial file and returns null, which onPostExecute
            // skips. The name is
            // lowercased, e.g. "IMG_01.JPG" is saved as "img_01.jpg", while checkFile looks the
            // name up as given.
            return directory + "/" + s.toLowerCase();
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before checking the result, so it closes on failure too.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // "s" matches without regard to case; any other mode value appends to uris instead of
            // opening the share sheet.
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(file_url);
            } else {
                openDocument1(file_url);
            }
        }
    }

    /**
     * Only checks that a file with this exact name exists, in the document folder for "d" and the
     * image folder for any other type; size and completeness are not checked.
     */
    private boolean checkFile(String pdf, String type) {
        File folder = null;
        if (type.equals("d")) {
            folder = Webservice.createFolders(context, "d");
        } else {
            folder = Webservice.createFolders(context, "i");
        }
        return (new File(folder + "/" + pdf).exists());
    }

    /**
     * Sends a like with arguments post id, user id and user type. The reply is only parsed, and no
     * UI change follows because the counters were already updated when the user tapped.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... cid) {
            String responseText = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentInsertLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", cid[0]);
            request.addProperty("user_id", cid[1]);
            request.addProperty("user_type", cid[2]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.studentInsertLike, envelope,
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
            if (response != null) {
                responseText = response.toString();
            }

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
            if (response != null) {
                if (!response.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String success = object.getString("Success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Sends a favourite request with arguments in the order user id then post id, the reverse of
     * displayPostLike.
     */
    private class displayPostFavorite extends AsyncTask<String, String, String> {
        int position;
        SDPBean item;

        public displayPostFavorite(int position) {
            this.position = position;
            // The bean is captured when the task is built, so the later removal targets this post
            // even if rows move before the reply arrives.
            this.item = postList.get(position);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... cid) {
            String responseText = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentFavoritePost);
            request.addProperty("token", Webservice.Token);
            // post_id comes from the second argument and user_id from the first, matching the
            // order used by the favourite listener.
            request.addProperty("post_id", cid[1]);
            request.addProperty("user_id", cid[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.studentFavoritePost, envelope,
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
            if (response != null) {
                responseText = response.toString();
            }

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
            if (response != null) {
                if (!response.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String success = object.getString("Success");
                        // Any Success value other than "0" removes the row. This applies to both
                        // the favourite and the unfavourite tap, since both send the same request.
                        // Removal uses the post taken at the bound index when the request began,
                        // and only a negative index is skipped.
                        if (!success.equals("0")) {
                            if (position >= 0)
                                postList.remove(item);
                            // Refreshes the whole list after the removal.
                            notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(response);
        }
    }
}
