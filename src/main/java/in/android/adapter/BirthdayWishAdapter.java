/*
 * Shows a list of birthday entries, each row with a name, a date and a circular profile picture
 * loaded by Picasso. Each Holder also wires its lnrMore view to open a dialog where the user types
 * a wish and sends it to the entry's mobile number by WhatsApp or by SMS. The dialog's views are
 * stored in Holder fields when it opens, and the send listeners read the typed text from them.
 * They look up the entry by the holder's adapter position at click time, so the entry used is the
 * one at that position when the button is pressed.
 */
package in.android.adapter;

import android.app.Activity;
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

public class BirthdayWishAdapter extends RecyclerView.Adapter<BirthdayWishAdapter.Holder> {
    private Context context;
    /**
     * Held by reference, not copied; every lookup by getAdapterPosition indexes straight into this
     * list, so changes the caller makes show on the next bind or click.
     */
    ArrayList<BirthdayWishBean> detailList;




    /**
     * Takes an Activity because the same context is later handed to AlertDialog.Builder when the
     * wish dialog opens, as well as to Picasso and Toast.
     */
    public BirthdayWishAdapter(Activity context, ArrayList<BirthdayWishBean> detailList) {
        this.context = context;
        this.detailList = detailList;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_birthday, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        BirthdayWishBean birthdayItem = detailList.get(position);

        // Every bind hides lnrMore, the view whose click opens the wish dialog.
        holder.lnrMore.setVisibility(View.GONE);
        // The name goes into tv_wish and the date into tv_mobile, whatever the view names suggest.
        holder.tv_wish.setText(birthdayItem.getName());
        holder.tv_mobile.setText(birthdayItem.getDate());
        // Fades the picture in, with ic_user shown while it loads and in place of a failed load.
        Picasso.with(context).load(birthdayItem.getProfile_pic()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);

    }



    @Override
    public int getItemCount() {
        // A null list gives 0 rows as well as an empty one, so the adapter can be built before any
        // data arrives.
        if (detailList != null && detailList.size() > 0) {
            return detailList.size();
        }

        return 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_mobile, tv_wish;
        private LinearLayout lnrMore;
        private CircularImageView ivImage;
        private TextView  txt_date, txt_name;
        private EditText etWish;
        /**
         * Filled in each time the dialog opens and overwritten by the next opening from this
         * holder; the send listeners read etWish through these fields.
         */
        private ImageView iv_whatsapp, img_back, iv_sms;

        private CircularImageView profile;

        public Holder(@NonNull final View view) {
            super(view);

            tv_mobile = view.findViewById(R.id.txt_mobile);
            tv_wish = view.findViewById(R.id.txt_wish);
            lnrMore = view.findViewById(R.id.lnrMore);
            ivImage = view.findViewById(R.id.ivImage);
            // Builds a fresh dialog on every click, inflating birthday_dialog with no parent
            // because the dialog supplies its own window.
            lnrMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View view = LayoutInflater.from(context).inflate(R.layout.birthday_dialog, null);
                    builder.setView(view);
                    // Back presses and outside touches don't close the dialog, so img_back is its
                    // only way out.
                    builder.setCancelable(false);

                    // Final so the img_back listener below can dismiss this same dialog.
                    final AlertDialog dialog = builder.create();
                    img_back = view.findViewById(R.id.img_back);
                    txt_date = view.findViewById(R.id.txt_date);
                    txt_name = view.findViewById(R.id.txt_name);
                    iv_sms = view.findViewById(R.id.iv_sms);
                    iv_whatsapp = view.findViewById(R.id.iv_whatsapp);
                    etWish = view.findViewById(R.id.etWish);

                    profile = view.findViewById(R.id.profile);

                    img_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Reads the entry at the holder's current position; each listener below
                    // repeats the same lookup at its own click time.
                    Picasso.with(context).load(detailList.get(getAdapterPosition()).getProfile_pic()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(profile);


                    iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An empty wish puts an error on the text field and sends nothing.
                            if(etWish.length() != 0){
                                // Only a non-null number of exactly ten characters goes on;
                                // anything else, such as an eleven-character number with a leading
                                // 0, shows the mobile_no_not_valid toast.
                                if (detailList.get(getAdapterPosition()).getMobile_no() == null || detailList.get(getAdapterPosition()).getMobile_no().length() != 10) {
                                    Toast.makeText(context, context.getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Prefixing 91 turns a ten-character number into the
                                    // twelve-character phone parameter, for example 9876543210
                                    // becomes 919876543210.
                                    String mobile_no_india_code = "91" + detailList.get(getAdapterPosition()).getMobile_no() ;
                                    String whatsApp_msg = etWish.getText().toString();

                                    PackageManager packageManager = context.getPackageManager();
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    try {
                                        // The wish is URL-encoded as UTF-8 so spaces and symbols
                                        // survive in the text parameter; if encoding throws, the
                                        // catch below only logs it.
                                        String url = "https://api.whatsapp.com/send?phone=" + mobile_no_india_code + "&text=" + URLEncoder.encode(whatsApp_msg, "UTF-8");
                                        // Restricting the intent to the com.whatsapp package and
                                        // then checking resolveActivity means the tap does nothing
                                        // when no activity in that package handles the URL.
                                        i.setPackage("com.whatsapp");
                                        i.setData(Uri.parse(url));

                                        if (i.resolveActivity(packageManager) != null) {
                                            context.startActivity(i);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                etWish.setError(context.getString(R.string.enter_wishesh_elip));
                            }



                        }
                    });

                    iv_sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(etWish.length() != 0){
                                // Same two checks as the WhatsApp button with the branches
                                // swapped: a valid number sends, anything else shows the toast.
                                if (detailList.get(getAdapterPosition()).getMobile_no() != null && detailList.get(getAdapterPosition()).getMobile_no().length() == 10) {

                                    // Send SMS
                                    String sms = detailList.get(getAdapterPosition()).getMobile_no();
                                    String msg = etWish.getText().toString();
                                    // The sms: URI carries the number and the sms_body extra
                                    // pre-fills the message, which opens in the messaging app
                                    // rather than being sent directly.
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + sms));
                                    sendIntent.putExtra("sms_body", msg);
                                    context.startActivity(sendIntent);


                                } else {
                                    Toast.makeText(context, context.getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                etWish.setError(context.getString(R.string.enter_wishesh_elip));
                            }

                        }
                    });
                    // Name and date are filled after the listeners are set, from the entry at the
                    // current position, just before the dialog is shown.
                    txt_name.setText(detailList.get(getAdapterPosition()).getName());
                    txt_date.setText(detailList.get(getAdapterPosition()).getDate());
                    dialog.show();

                }
            });
        }
    }
}
