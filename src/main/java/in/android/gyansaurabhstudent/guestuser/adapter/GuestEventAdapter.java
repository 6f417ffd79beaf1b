/*
 * Shows a list of events in a RecyclerView and lets the signed-in user mark or unmark interest in
 * each one. Each tap or double-tap changes the row's count and status in the shared list at once,
 * redraws the list, and sends an event-interest SOAP call on a background task. Each row's buttons
 * come from onBindViewHolder reading that list. The user id the task sends comes from `userid`,
 * which is set during binding from the guest or login preference, chosen by `type`. A server reply
 * with Success "0" calls Webservice.updateLoader with a refresh action string.
 */
package in.android.gyansaurabhstudent.guestuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.DoubleTapView;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.EventInterstedActivity;
import in.android.gyansaurabhstudent.guestuser.bean.GuestEventBean;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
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

public class GuestEventAdapter extends RecyclerView.Adapter<GuestEventAdapter.ViewHolder> {
    private Context context;
    private List<GuestEventBean> data;
    public GuestUserPreference guestUserPreference;
    public ConnectionDetector detector;
    public ImageView ivLoding;
    /**
     * `userid` is written in onBindViewHolder and read later by displayEventInterested on a
     * background thread. `type` is "g" for a guest user; any other value is treated as a student.
     */
    private String type, userid, EventName;
    private LoginPreference preference;
    private Handler handler;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the adapter must be built
     * on the UI thread for the delayed like-icon fade-out to run there.
     */
    public GuestEventAdapter(Context context, List<GuestEventBean> data, ImageView ivLoding, String type) {
        this.context = context;
        this.data = data;
        this.guestUserPreference = new GuestUserPreference(context);
        this.preference = new LoginPreference(context);
        this.detector = new ConnectionDetector(context);
        this.ivLoding = ivLoding;
        this.type = type;
        this.handler = new Handler();
    }

    public List<GuestEventBean> getData() {
        return data;
    }

    /**
     * Each listener is attached once per holder and looks up its row through getAdapterPosition at
     * click time, so it follows the holder as it is rebound to other rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCName, tvCreate, tvTitle, tvDesc, tvInter, tvInterT;
        private ImageView tvIntersted, tvNotIntersted, ivEventLogo, ivLike;
        /**
         * Both animations are loaded per holder from the outer adapter's context.
         */
        private Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in),
                animationout = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        public ViewHolder(View itemView) {
            super(itemView);

            tvCName = itemView.findViewById(R.id.tvCName);
            tvCreate = itemView.findViewById(R.id.tvCreate);
            tvInterT = itemView.findViewById(R.id.tvInterT);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvInter = itemView.findViewById(R.id.tvInter);
            tvIntersted = itemView.findViewById(R.id.tvIntersted);
            tvNotIntersted = itemView.findViewById(R.id.tvNotIntersted);
            ivEventLogo = itemView.findViewById(R.id.ivEventLogo);
            ivLike = itemView.findViewById(R.id.ivLike);

            ivEventLogo.setOnClickListener(new DoubleTapView() {
                @Override
                public void onDoubleClick() {
                    // A double-tap acts only while the row is not yet marked interested
                    // (ins_status "0"). Later double-taps do nothing until the row is unmarked.
                    if (data.get(getAdapterPosition()).getIns_status().equals("0")) {
                        // When offline, it returns before any local change, so the count and
                        // status stay as they were.
                        if (detector.isConnectingToInternet()) {
                            new displayEventInterested().execute(data.get(getAdapterPosition()).getEvent_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The count must be a decimal string, or parseInt throws. For example,
                        // with type "g" and guest_count "4", the task is launched, guest_count
                        // becomes "5" and ins_status becomes "1".
                        if (type.equals("g")) {
                            int current_count = Integer.parseInt(data.get(getAdapterPosition()).getGuest_count());
                            int newcount = current_count + 1;
                            data.get(getAdapterPosition()).setGuest_count(String.valueOf(newcount));

                        } else {
                            int current_count = Integer.parseInt(data.get(getAdapterPosition()).getStudent_count());
                            int densitem = current_count + 1;
                            data.get(getAdapterPosition()).setStudent_count(String.valueOf(densitem));
                        }
                        data.get(getAdapterPosition()).setIns_status(String.valueOf(1));
                        // The full redraw makes onBindViewHolder swap the Interested button for
                        // Not Interested and refresh the total shown.
                        notifyDataSetChanged();

                        // The like icon fades in, and 400 ms later the handler fades it out and
                        // hides it again.
                        ivLike.startAnimation(animation);
                        ivLike.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivLike.startAnimation(animationout);
                                ivLike.setVisibility(View.GONE);
                            }
                        }, 400);
                    }
                }
            });

            // This is the same local update as the double-tap, but with no ins_status check and no
            // like animation. The button is only visible while the status is "0".
            tvIntersted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guestUserPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEventInterested().execute(data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (type.equals("g")) {
                        int current_count = Integer.parseInt(data.get(getAdapterPosition()).getGuest_count());
                        int newcount = current_count + 1;
                        data.get(getAdapterPosition()).setGuest_count(String.valueOf(newcount));

                    } else {
                        int current_count = Integer.parseInt(data.get(getAdapterPosition()).getStudent_count());
                        int densitem = current_count + 1;
                        data.get(getAdapterPosition()).setStudent_count(String.valueOf(densitem));
                    }
                    data.get(getAdapterPosition()).setIns_status(String.valueOf(1));
                    notifyDataSetChanged();
                }
            });

            // This undoes the mark locally. For example, student_count "5" becomes "4" and
            // ins_status becomes "0". The web call sends the same event id, user id and type as
            // the mark buttons, with no field saying which button was pressed.
            tvNotIntersted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guestUserPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEventInterested().execute(data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (type.equals("g")) {
                        int current_count = Integer.parseInt(data.get(getAdapterPosition()).getGuest_count());
                        int newcount = current_count - 1;
                        data.get(getAdapterPosition()).setGuest_count(String.valueOf(newcount));

                    } else {
                        int current_count = Integer.parseInt(data.get(getAdapterPosition()).getStudent_count());
                        int densitem = current_count - 1;
                        data.get(getAdapterPosition()).setStudent_count(String.valueOf(densitem));
                    }
                    data.get(getAdapterPosition()).setIns_status(String.valueOf(0));
                    notifyDataSetChanged();
                }
            });


            // Opens EventInterstedActivity with the event id and both counts as string extras. It
            // does this only when the computed total is not zero and a connection exists.
            tvInter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tvinter = (Integer.parseInt(data.get(getAdapterPosition()).getGuest_count())
                            + Integer.parseInt(data.get(getAdapterPosition()).getGuest_count())
                            + Integer.parseInt(data.get(getAdapterPosition()).getGuest_count())
                            + Integer.parseInt(data.get(getAdapterPosition()).getStudent_count()));
                    if (tvinter != 0) {
                        if (detector.isConnectingToInternet()) {
                            EventName = data.get(getAdapterPosition()).getName();
                            Intent i = new Intent(context, EventInterstedActivity.class);
                            i.putExtra("event_id", data.get(getAdapterPosition()).getEvent_id());
                            i.putExtra("guestcount", data.get(getAdapterPosition()).getGuest_count());
                            i.putExtra("studentcount", data.get(getAdapterPosition()).getStudent_count());
                            context.startActivity(i);
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Tapping tvInterT behaves exactly like tapping tvInter.
            tvInterT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tvinter = (Integer.parseInt(data.get(getAdapterPosition()).getGuest_count())
                            + Integer.parseInt(data.get(getAdapterPosition()).getGuest_count())
                            + Integer.parseInt(data.get(getAdapterPosition()).getGuest_count())
                            + Integer.parseInt(data.get(getAdapterPosition()).getStudent_count()));
                    if (tvinter != 0) {
                        if (detector.isConnectingToInternet()) {
                            EventName = data.get(getAdapterPosition()).getName();
                            Intent i = new Intent(context, EventInterstedActivity.class);
                            i.putExtra("event_id", data.get(getAdapterPosition()).getEvent_id());
                            i.putExtra("guestcount", data.get(getAdapterPosition()).getGuest_count());
                            i.putExtra("studentcount", data.get(getAdapterPosition()).getStudent_count());
                            context.startActivity(i);
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GuestEventBean eventBean = data.get(position);
        holder.tvTitle.setText(eventBean.getName());
        holder.tvDesc.setText(eventBean.getDesc());
        // The shown total is guest plus student count, so "3" and "2" show "5". Either value must
        // parse as an int.
        int total_count = Integer.parseInt(eventBean.getGuest_count()) + Integer.parseInt(eventBean.getStudent_count());
        holder.tvInter.setText(total_count + "");

        // The value depends only on `type`, so every bind writes the same id. A click can only
        // come from a bound row, so `userid` is set before any task reads it.
        if (type.equals("g")) {
            userid = guestUserPreference.getId();
        } else {
            userid = preference.getId();
        }

        // With no image path, the pending Picasso request is cancelled. This keeps a recycled view
        // from later receiving a previous row's image, and the default icon is set instead.
        if (!eventBean.getLive_path_image().equals("")) {
            Picasso.with(context)
                    .load(eventBean.getLive_path_image())
                    .fade(100)
                    .placeholder(R.drawable.ic_common)
                    .error(R.drawable.ic_common)
                    .into(holder.ivEventLogo);
        } else {
            Picasso.with(context).cancelRequest(holder.ivEventLogo);
            holder.ivEventLogo.setImageResource(R.drawable.ic_common);
        }

        // Status "0" shows Interested. Any other value shows Not Interested.
        if (eventBean.getIns_status().equals("0")) {
            holder.tvIntersted.setVisibility(View.VISIBLE);
            holder.tvNotIntersted.setVisibility(View.GONE);
        } else {
            holder.tvIntersted.setVisibility(View.GONE);
            holder.tvNotIntersted.setVisibility(View.VISIBLE);
        }
        holder.tvCreate.setText(eventBean.getCreate_by_name());
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Runs the interest SOAP call off the UI thread and handles the JSON reply on it. Each click
     * creates a new instance, because an AsyncTask runs only once.
     */
    private class displayEventInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = Webservice.NAMESPACE;
            String URL = Webservice.URL;
            String METHODNAME = Webservice.InsertGuestEventInterested;

            // The request carries the web service token, the event id passed to execute, and the
            // current `userid` and `type`.
            SoapObject request = new SoapObject(NAMESPACE, METHODNAME);
            request.addProperty("token", Webservice.Token);
            request.addProperty("event_id", params[0]);
            request.addProperty("user_id", userid);
            request.addProperty("user_type", type);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet true makes ksoap2 serialize the request in the style .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                // The "Connection: close" header asks the server not to keep the socket alive.
                // Transport errors are only printed, and execution continues to getResponse.
                androidHttpTransport.call(NAMESPACE + METHODNAME, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException xp) {
                xp.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A reply that is not a SoapPrimitive fails the cast. The generic catch handles
                // that, and `response` stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String flag = null;
            if (response != null) {
                flag = response.toString();
            }

            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null means the call, the parsing or the cast failed.
            return flag;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoding.setVisibility(View.GONE);
            Log.e("Insert==", String.valueOf(result));
            // Null and "[]" replies are skipped. The local count change made at click time stays
            // either way.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.getString("Success");
                    // Only a Success value of "0" triggers the refresh call. A missing key throws
                    // a JSONException, which is caught.
                    if (success.equals("0")) {
                        Webservice.updateLoader(context, "in.android.gyansaurabhstudent.REFRESH_SELECT", true);
                    }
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
