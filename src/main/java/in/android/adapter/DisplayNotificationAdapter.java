/*
 * Binds NotificationBean items into rows showing the duration text, the title and an image loaded
 * with Picasso, with the user icon as placeholder and on error. Tapping the row or its title
 * routes on the bean's type string to a destination screen, then finishes the host activity. The
 * host is cast to DisplayNotificationActivity, so this adapter only works inside that activity.
 * The two click listeners hold identical routing and must be changed together. A type that matches
 * no branch starts nothing and leaves the host open.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.NotificationBean;
import in.android.gyansaurabhstudent.DisplayEventActivity;
import in.android.gyansaurabhstudent.DisplayHomeworkActivity;
import in.android.gyansaurabhstudent.DisplayNotificationActivity;
import in.android.gyansaurabhstudent.FeedbackReplyActivity;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class DisplayNotificationAdapter extends RecyclerView.Adapter<DisplayNotificationAdapter.MyViewholder> {
    private Context context;
    private ArrayList<NotificationBean> notificationlist;

    /**
     * Takes an Activity but stores it as a Context. The click handlers later cast it to
     * DisplayNotificationActivity, which throws ClassCastException for any other host. The list is
     * kept by reference.
     */
    public DisplayNotificationAdapter(Activity context, ArrayList<NotificationBean> notificationlist) {
        this.context = context;
        this.notificationlist = notificationlist;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification,parent,false);

        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewholder viewholder, int position) {

        NotificationBean bean = notificationlist.get(position);

        viewholder.tvdate.setText(bean.getDuration());
        viewholder.tvComm.setText(bean.getTitle());

        // The user icon shows while the image loads and replaces it if loading fails, for example
        // for an unreachable URL.
        Picasso.with(context)
                .load(bean.getImage())
                .error(R.drawable.ic_user)
                .placeholder(R.drawable.ic_user)
                .into(viewholder.ivImage);

        // Each bind attaches a new listener that captures this bind's bean, so a recycled row
        // always routes by the item it currently shows.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = bean.getType();

                // "p" and "v" both open HomeActivity and pass the type and the bean's last id. "e"
                // and "hw" open their screens with no extras. "fr" passes the bean id as "f_id".
                if(type.equals("p")){
                    Intent i = new Intent(context, HomeActivity.class);
                    i.putExtra("type","p");
                    i.putExtra("lastid",bean.getLast_id());
                    // finish runs after startActivity, so the notification screen is closed once
                    // the destination has been launched.
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }
                else if(type.equals("e")){
                    Intent i = new Intent(context, DisplayEventActivity.class);
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }
                else if(type.equals("hw")){
                    Intent i = new Intent(context, DisplayHomeworkActivity.class);
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }
                else if (type.equals("fr")){
                    Intent i = new Intent(context, FeedbackReplyActivity.class);
                    i.putExtra("f_id",bean.getId());
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }
                else if (type.equals("v")){
                    Intent i = new Intent(context, HomeActivity.class);
                    i.putExtra("type","v");
                    i.putExtra("lastid",bean.getLast_id());
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }


            }
        });

        // Repeats the row routing for the title text, because a clickable TextView takes its own
        // taps and they would not reach the row listener.
        viewholder.tvComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = bean.getType();

                if(type.equals("p")){
                    Intent i = new Intent(context, HomeActivity.class);
                    i.putExtra("type","p");
                    i.putExtra("lastid",bean.getLast_id());
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }
                else if(type.equals("e")){
                    Intent i = new Intent(context, DisplayEventActivity.class);
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }
                else if(type.equals("hw")){
                    Intent i = new Intent(context, DisplayHomeworkActivity.class);
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }
                else if (type.equals("fr")){
                    Intent i = new Intent(context, FeedbackReplyActivity.class);
                    i.putExtra("f_id",bean.getId());
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }
                else if (type.equals("v")){
                    Intent i = new Intent(context, HomeActivity.class);
                    i.putExtra("type","v");
                    i.putExtra("lastid",bean.getLast_id());
                    context.startActivity(i);
                    ((DisplayNotificationActivity)context).finish();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size is called on it directly.
        return notificationlist.size();
    }

    /**
     * Holds the three views that every bind writes to.
     */
    public  class MyViewholder extends RecyclerView.ViewHolder {
        private TextView tvComm,tvdate;
        private ImageView ivImage;
        public MyViewholder(@NonNull View itemView) {
            super(itemView);

            ivImage=(ImageView)itemView.findViewById(R.id.ivImage);
            tvdate=(TextView)itemView.findViewById(R.id.tvdate);
            tvComm=(TextView)itemView.findViewById(R.id.tvComm);
        }
    }
}
