/*
 * Lists birthday entries in a RecyclerView, showing each entry's name, date and Picasso-loaded
 * profile picture. onCreateViewHolder inflates item_birthday into a Holder, whose constructor
 * attaches a click handler to lnrMore that opens a non-cancelable wish dialog for that row;
 * onBindViewHolder writes the name to tv_wish and the date to tv_mobile. The dialog's WhatsApp and
 * SMS icons send the typed wish to the entry's mobile number, but only when the wish is non-empty
 * and the number is exactly 10 characters long. Dialog views live in Holder fields and are looked
 * up afresh whenever the dialog opens.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.android.bean.BirthdayWishBean;
import in.android.gyansaurabhstudent.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

public class BirthdayTodayAdapter extends RecyclerView.Adapter<BirthdayTodayAdapter.Holder> {
    private Context context;
    /**
     * The adapter keeps the caller's list reference; a null list counts as zero items in
     * getItemCount.
     */
    ArrayList<BirthdayWishBean> detailList1;

    public  BirthdayTodayAdapter(Activity context, ArrayList<BirthdayWishBean> detailList1){
        this.context = context;
        this.detailList1 = detailList1;
    }

    /**
     * Holds one row's views and the views of the dialog it last opened; each open replaces the
     * dialog fields, so the nested listeners always use the dialog currently on screen.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_mobile;
        private EditText etWish;
        private ImageView img_back;
        private TextView txt_date;
        private TextView txt_name;
        private ImageView iv_whatsapp;
        private ImageView iv_sms;
        private CircularImageView profile;
        private TextView tv_wish;
        private LinearLayout lnrMore;
        private CircularImageView ivImage;

        public Holder(View view) {
            super(view);
            tv_mobile = view.findViewById(R.id.txt_mobile);
            tv_wish = view.findViewById(R.id.txt_wish);
            lnrMore = view.findViewById(R.id.lnrMore);
            ivImage = view.findViewById(R.id.ivImage);

            // getAdapterPosition is evaluated inside each click, so the dialog and its buttons use
            // the entry the holder currently displays, even after recycling.
            lnrMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    final View dialogView = inflater.inflate(R.layout.birthday_dialog, null);
                    dialogBuilder.setView(dialogView);
                    // Back presses and taps outside the dialog do not close it; the img_back
                    // listener is the only dismiss in this code.
                    dialogBuilder.setCancelable(false);
                    final AlertDialog alertDialog = dialogBuilder.create();
                    img_back = dialogView.findViewById(R.id.img_back);
                    txt_date = dialogView.findViewById(R.id.txt_date);
                    txt_name = dialogView.findViewById(R.id.txt_name);
                    iv_sms = dialogView.findViewById(R.id.iv_sms);
                    iv_whatsapp = dialogView.findViewById(R.id.iv_whatsapp);
                    etWish = dialogView.findViewById(R.id.etWish);
                    profile = dialogView.findViewById(R.id.profile);

                    img_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    // ic_user is displayed while loading and remains as the fallback when the
                    // picture cannot be loaded.
                    Picasso.with(context)
                            .load(detailList1.get(getAdapterPosition()).getProfile_pic())
                            .fade(100)
                            .placeholder(R.drawable.ic_user)
                            .error(R.drawable.ic_user)
                            .into(profile);

                    iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty wish field gets an inline error and nothing is sent.
                            if (etWish.length() != 0) {
                                // The number must be non-null and exactly 10 characters; "12345"
                                // shows the invalid-number toast, "9876543210" continues.
                                if (detailList1.get(getAdapterPosition()).getMobile_no() == null || detailList1.get(getAdapterPosition()).getMobile_no().length() != 10) {
                                    Toast.makeText(context, context.getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                } else {
                                    // "9876543210" is sent as phone "919876543210".
                                    String number =  "91" + detailList1.get(getAdapterPosition()).getMobile_no();
                                    String msg = etWish.getText().toString();
                                    PackageManager packageManager = context.getPackageManager();
                                    Intent i = new Intent(Intent.ACTION_VIEW);

                                    try {
                                        // URLEncoder turns the wish into form encoding, e.g. "Many
                                        // happy returns" becomes "Many+happy+returns"; the broad
                                        // catch also absorbs encode's
                                        // UnsupportedEncodingException.
                                        String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode(msg, "UTF-8");
                                        i.setPackage("com.whatsapp");
                                        i.setData(Uri.parse(url));
                                        // The intent is pinned to the WhatsApp package; when
                                        // nothing resolves, the tap is silently ignored.
                                        if (i.resolveActivity(packageManager) != null) {
                                            context.startActivity(i);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else {
                                etWish.setError(context.getString(R.string.enter_timeline));
                            }
                        }
                    });

                    iv_sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the same validation as the WhatsApp button, except that an
                            // empty wish produces a toast instead of an inline error.
                            if (etWish.length() != 0) {
                                if (detailList1.get(getAdapterPosition()).getMobile_no() != null && detailList1.get(getAdapterPosition()).getMobile_no().length() == 10) {

                                    String mobile = detailList1.get(getAdapterPosition()).getMobile_no();
                                    String msg = etWish.getText().toString();
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("sms:" + mobile));
                                    // The messaging app reads "sms_body" as its draft text; the
                                    // plain 10-character number is used here, without "91".
                                    sendIntent.putExtra("sms_body", msg);
                                    try {
                                        context.startActivity(sendIntent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Toast.makeText(context, context.getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.enter_wishesh_elip), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Text fields are set once the listeners are attached, immediately before the
                    // dialog is shown.
                    txt_name.setText(detailList1.get(getAdapterPosition()).getName());
                    txt_date.setText(detailList1.get(getAdapterPosition()).getDate());
                    alertDialog.show();
                }
            });
        }
    }

    @NonNull
    @Override
    public BirthdayTodayAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_birthday, parent, false);
        return new BirthdayTodayAdapter.Holder(view1);
    }

    @Override
    public void onBindViewHolder(@NonNull BirthdayTodayAdapter.Holder holder, int position) {
        BirthdayWishBean obj = detailList1.get(position);
        holder.tv_wish.setText(obj.getName());
        // Every bound row hides lnrMore, the view that opens the dialog.
        holder.lnrMore.setVisibility(View.GONE);
        holder.tv_mobile.setText(obj.getDate());

        Picasso.with(context)
                .load(obj.getProfile_pic())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);

    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null and an empty list, so no position is ever requested from a
        // null list.
        return detailList1 != null && detailList1.size() > 0 ? detailList1.size() : 0;
    }
}
