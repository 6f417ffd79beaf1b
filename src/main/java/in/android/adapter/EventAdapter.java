/*
 * Shows a list of events in a RecyclerView and lets the user mark or withdraw interest in each
 * one. onBindViewHolder fills each row from an EventBean in the shared data list. The ViewHolder's
 * click listeners read that same list by adapter position, send the change through the
 * displayEventInterested task, then update the bean's count and status in place and redraw every
 * row with notifyDataSetChanged. The background task posts the user and event ids to a SOAP
 * service and, when the JSON reply has Success "0", calls Webservice.updateLoader with a refresh
 * action. Tapping the interest count hands the event id to DisplayEventActivity.filterData, so the
 * context must be that activity.
 */
package in.android.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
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
import in.android.bean.EventBean;
import in.android.gyansaurabhstudent.DisplayEventActivity;
import in.android.gyansaurabhstudent.R;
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

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    /**
     * Backing list, read and changed in place by the click listeners; getData returns this same
     * reference.
     */
    private List<EventBean> data;
    /**
     * Loader image supplied by the caller; the task hides it once a reply arrives.
     */
    public ImageView ivLoding;
    /**
     * Created in the constructor on the constructing thread's looper; used to hide the like image
     * 400 ms after a double tap.
     */
    Handler handler;
    public LoginPreference loginPreference;
    public ConnectionDetector detector;
    private Context context;
    private String EventName;

    /**
     * Context must be a DisplayEventActivity if the count labels are tapped, because their
     * listeners cast it. A null data list is allowed: getItemCount then reports 0.
     */
    public EventAdapter(Context context, List<EventBean> data, ImageView ivLoding) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);
        this.ivLoding = ivLoding;
        handler = new Handler();
    }

    public List<EventBean> getData() {
        return data;
    }

    @Override
    public EventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final EventAdapter.ViewHolder holder, int position) {
        final EventBean bean = data.get(position);

        holder.tvTitle.setText(bean.getName());
        holder.tvDesc.setText(bean.getDesc());
        holder.tvInter.setText(bean.getCount());

        // An empty image path skips the Picasso load; otherwise the URL is loaded with ic_common
        // shown both while loading and on error.
        if (!bean.getLive_path_image().equals(""))
            Picasso.with(context)
                    .load(bean.getLive_path_image())
                    .fade(100)
                    .placeholder(R.drawable.ic_common)
                    .error(R.drawable.ic_common)
                    .into(holder.ivEventLogo);

        // Status "0" means not yet interested, so the row offers the interested button; any other
        // value, e.g. "1", shows the button that withdraws interest.
        if (bean.getIns_status().equals("0")) {
            holder.tvIntersted.setVisibility(View.VISIBLE);
            holder.tvNotIntersted.setVisibility(View.GONE);
        } else {
            holder.tvIntersted.setVisibility(View.GONE);
            holder.tvNotIntersted.setVisibility(View.VISIBLE);
        }
        holder.tvCreate.setText(bean.getCreate_by_name());
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    /**
     * Each holder wires its listeners once and looks up its event through getAdapterPosition at
     * click time, so a recycled holder acts on the row it currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Animation animation, animationout;
        private TextView tvInterT;
        private TextView tvTitle;
        private TextView tvCName;
        private TextView tvDesc;
        private TextView tvCreate;
        private TextView tvInter;
        private ImageView tvIntersted;
        private ImageView tvNotIntersted;
        private ImageView ivEventLogo, ivLike;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fade-in and fade-out used for the like overlay shown on a double tap.
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            animationout = AnimationUtils.loadAnimation(context, R.anim.fade_out);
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

            // A double tap on the logo only adds interest; when the status is already something
            // other than "0" it does nothing, so it never withdraws.
            ivEventLogo.setOnClickListener(new DoubleTapView() {
                @Override
                public void onDoubleClick() {
                    if (data.get(getAdapterPosition()).getIns_status().equals("0")) {
                        String userId = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            // The request runs asynchronously; the local count and status below
                            // change right away without waiting for its reply.
                            new displayEventInterested().execute(userId, data.get(getAdapterPosition()).getEvent_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The count is kept as a numeric string, so "5" becomes "6". A non-numeric
                        // count makes parseInt throw. Count and status change locally only when
                        // the request was sent.
                        int counter = Integer.parseInt(data.get(getAdapterPosition()).getCount()) + 1;

                        // Setting status to "1" makes the next bind swap to the withdraw button,
                        // and notifyDataSetChanged rebinds every row.
                        data.get(getAdapterPosition()).setCount(String.valueOf(counter));
                        data.get(getAdapterPosition()).setIns_status(String.valueOf(1));
                        notifyDataSetChanged();
                        // The like overlay fades in now and fades out after 400 ms through the
                        // shared handler.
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

            // Same flow as the double tap but without the overlay and without a status check,
            // since onBindViewHolder shows this button only when status is "0".
            tvIntersted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String userId = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEventInterested().execute(userId, data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The count is a numeric string: "5" becomes "6"; a non-numeric count makes
                    // parseInt throw.
                    int counter = Integer.parseInt(data.get(getAdapterPosition()).getCount()) + 1;

                    data.get(getAdapterPosition()).setCount(String.valueOf(counter));
                    data.get(getAdapterPosition()).setIns_status(String.valueOf(1));
                    notifyDataSetChanged();
                }
            });

            // Withdrawing interest sends the same service call as adding it; only the local update
            // differs.
            tvNotIntersted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String userId = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEventInterested().execute(userId, data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The count drops by one and status returns to "0", e.g. "6" becomes "5", so
                    // the next bind shows the interested button again.
                    int counter = Integer.parseInt(data.get(getAdapterPosition()).getCount()) - 1;
                    data.get(getAdapterPosition()).setCount(String.valueOf(counter));
                    data.get(getAdapterPosition()).setIns_status(String.valueOf(0));
                    notifyDataSetChanged();

                }
            });

            // A count of exactly "0" shows no_data_found instead of filtering. Otherwise, when
            // online, the event id goes to DisplayEventActivity.filterData, and the cast fails if
            // context is another type.
            tvInter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!data.get(getAdapterPosition()).getCount().equals("0")) {
                        if (detector.isConnectingToInternet()) {
                            EventName = data.get(getAdapterPosition()).getEvent_name();
                            ((DisplayEventActivity) context).filterData(data.get(getAdapterPosition()).getEvent_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();

                    }

                }
            });

            // The label beside the count behaves exactly like tapping the count itself.
            tvInterT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.get(getAdapterPosition()).getCount().equals("0")) {
                        if (detector.isConnectingToInternet()) {
                            EventName = data.get(getAdapterPosition()).getEvent_name();
                            ((DisplayEventActivity) context).filterData(data.get(getAdapterPosition()).getEvent_id());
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

    /**
     * Runs the service call off the UI thread; execute takes the user id, then the event id, as
     * params[0] and params[1].
     */
    private class displayEventInterested extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            // Builds the SOAP call with the service token and both ids as named properties.
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.eventIntrested);
            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", params[0]);
            request.addProperty("event_id", params[1]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets the ksoap2 envelope to .NET-style serialization for this service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // Sends with a Connection: close header. Transport and parse errors are only
                // printed, and execution goes on to read whatever response the envelope holds.
                ht.call(Webservice.NAMESPACE + Webservice.eventIntrested, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sp = null;
            String result = null;

            try {
                // A fault, a missing body or a non-primitive reply is caught and leaves sp null,
                // so the task returns null.
                sp = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sp != null) {
                result = sp.toString();
            }

            // Resets the transport and disconnects its connection after every call, whether or not
            // it succeeded.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Runs on the UI thread. A null result or the literal "[]" is ignored apart from hiding
         * the loader.
         */
        protected void onPostExecute(String s) {
            ivLoding.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jObj = new JSONObject(s);
                    String Success = jObj.getString("Success");
                    // Only Success "0" triggers the refresh call; other values and malformed JSON
                    // change nothing, as the exceptions are only printed.
                    if (Success.equals("0")) {
                        Webservice.updateLoader(context, "in.android.gyansaurabhstudent.REFRESH_SELECT", true);
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

}
