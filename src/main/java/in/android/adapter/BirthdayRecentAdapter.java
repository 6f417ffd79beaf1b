/*
 * Shows a RecyclerView list of birthday entries, each row with a name, a date and a Picasso-loaded
 * profile picture. onCreateViewHolder inflates item_birthday into a Holder, whose constructor
 * wires the lnrMore view to open a non-cancelable dialog for the clicked entry; onBindViewHolder
 * fills the row, putting the name in tv_wish and the date in tv_mobile. In the dialog the user
 * types a wish, and the WhatsApp and SMS icons send it to the entry's mobile number after checking
 * that the wish is non-empty and the number has exactly 10 characters. The dialog's views are
 * stored in Holder fields and looked up again each time the dialog opens.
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

public class BirthdayRecentAdapter extends RecyclerView.Adapter<BirthdayRecentAdapter.Holder> {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount treats null as an empty list.
     */
    ArrayList<BirthdayWishBean> detailList;

    public  BirthdayRecentAdapter(Activity context, ArrayList<BirthdayWishBean> detailList){
        this.context = context;
        this.detailList = detailList;
    }

    /**
     * Keeps one row's views plus the views of the dialog it opened most recently; those dialog
     * fields are reassigned on every open, so the listeners below act on the current dialog.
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

            // Each getAdapterPosition call in this listener runs at click time, so it picks the
            // entry the holder shows at that moment even after the holder has been recycled.
            lnrMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    final View dialogView = inflater.inflate(R.layout.birthday_dialog, null);
                    dialogBuilder.setView(dialogView);
                    // Back presses and outside touches leave the dialog open; within this code
                    // only the img_back listener dismisses it.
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

                    // The ic_user drawable is shown while the picture loads and stays if the load
                    // fails.
                    Picasso.with(context)
                            .load(detailList.get(getAdapterPosition()).getProfile_pic())
                            .fade(100)
                            .placeholder(R.drawable.ic_user)
                            .error(R.drawable.ic_user)
                            .into(profile);

                    iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // etWish.length() counts the typed characters; an empty wish sets an
                            // error on the field instead of sending.
                            if (etWish.length() != 0) {
                                // Null or any length other than 10 is rejected with a toast:
                                // "98765" fails, "9876543210" passes.
                                if (detailList.get(getAdapterPosition()).getMobile_no() == null || detailList.get(getAdapterPosition()).getMobile_no().length() != 10) {
                                    Toast.makeText(context, context.getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                } else {
                                    // For example, "9876543210" becomes "919876543210" in the
                                    // phone parameter.
                                    String number =  "91" + detailList.get(getAdapterPosition()).getMobile_no();
                                    String msg = etWish.getText().toString();
                                    PackageManager packageManager = context.getPackageManager();
                                    Intent i = new Intent(Intent.ACTION_VIEW);

                                    try {
                                        // The wish is form-encoded in UTF-8, so "Happy birthday!"
                                        // becomes "Happy+birthday%21"; the catch also covers the
                                        // checked UnsupportedEncodingException of encode.
                                        String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode(msg, "UTF-8");
                                        i.setPackage("com.whatsapp");
                                        i.setData(Uri.parse(url));
                                        // If no WhatsApp activity can handle the link,
                                        // resolveActivity returns null and the click does nothing.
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
                            // Same checks as the WhatsApp button, but an empty wish is reported
                            // with a toast rather than a field error.
                            if (etWish.length() != 0) {
                                if (detailList.get(getAdapterPosition()).getMobile_no() != null && detailList.get(getAdapterPosition()).getMobile_no().length() == 10) {

                                    String mobile = detailList.get(getAdapterPosition()).getMobile_no();
                                    String msg = etWish.getText().toString();
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("sms:" + mobile));
                                    // The "sms_body" extra pre-fills the messaging app's text; the
                                    // number goes into the sms: URI without the "91" prefix.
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
                    // Name and date are filled after the listeners are attached and just before
                    // the dialog is shown.
                    txt_name.setText(detailList.get(getAdapterPosition()).getName());
                    txt_date.setText(detailList.get(getAdapterPosition()).getDate());
                    alertDialog.show();
                }
            });
        }
    }

    @NonNull
    @Override
    public BirthdayRecentAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_birthday, parent, false);
        return new BirthdayRecentAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BirthdayRecentAdapter.Holder holder, int position) {
        BirthdayWishBean obj = detailList.get(position);

        holder.tv_wish.setText(obj.getName());
        holder.tv_mobile.setText(obj.getDate());
        // The lnrMore view, which carries the dialog listener, is set GONE on every bind.
        holder.lnrMore.setVisibility(View.GONE);

        Picasso.with(context)
                .load(obj.getProfile_pic())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so onBindViewHolder is never asked for a row
        // of a null list.
        return detailList != null && detailList.size() > 0 ? detailList.size() : 0;
    }
}
