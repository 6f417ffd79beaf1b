/*
 * Shows homework entries in a RecyclerView and lets the student switch each one between done and
 * not done. onBindViewHolder fills each row from a HomeworkBean and tags the relativeUnDone view
 * with the homework id. Both status views start the homeworkStatus task, which sends the homework
 * id and the logged-in user id to a SOAP service. The server's reply, not the tapped view, decides
 * the new status: onPostExecute writes it into every bean with that id and, if the holder still
 * carries the same tag, switches the views to match. Other row actions download the attached file
 * or open DisplayRecentQueryActivity for the homework.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.action.Webservice;
import in.android.bean.HomeworkBean;
import in.android.gyansaurabhstudent.DisplayRecentQueryActivity;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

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

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.ViewHolder> {
    private List<HomeworkBean> data;
    private LoginPreference loginPreference;
    private Context context;
    private String medium;
    private ConnectionDetector detector;
    private static final String TAG = "HomeworkAdapter";

    /**
     * A null data list is allowed, and getItemCount then reports 0. The list is shared with the
     * task, which updates its beans in place.
     */
    public HomeworkAdapter(Context context, List<HomeworkBean> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);
        medium = loginPreference.getMedium();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final HomeworkBean bean = data.get(position);
        holder.tvWork.setText(bean.getClass_work());
        holder.tvSubName.setText(bean.getSub_name());
        // An empty file name hides the download icon but keeps its space, because it is set
        // INVISIBLE rather than GONE.
        if (bean.getFile_name().isEmpty()) {
            holder.iv_download.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_download.setVisibility(View.VISIBLE);
        }
        // Set again on every bind so the click uses this row's bean; the download starts by
        // constructing DownloadFile with that file name.
        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DownloadFile(context, bean.getFile_name());

            }
        });
        // Prefixes the author's name with the localized by_col string and a space.
        holder.tvBy.setText(context.getString(R.string.by_col) + " " + bean.getName());
        holder.tvDesc.setText(bean.getHomework());
        // The tag records which homework this holder shows; homeworkStatus compares it before and
        // after the request to tell whether the holder was rebound in between.
        holder.relativeUnDone.setTag(bean.getHw_id());
        for (int j = 0; j < data.size(); j++) {
            // Status "Done", in any letter case, shows relativeUnDone with the title and the
            // parents' name; any other status shows relativeDone and hides the title and name.
            if (bean.getStatus().equalsIgnoreCase("Done")) {
                holder.relativeDone.setVisibility(View.GONE);
                holder.relativeUnDone.setVisibility(View.VISIBLE);
                holder.tvParentsName.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvParentsName.setText(bean.getParents_name());
            } else {
                holder.relativeDone.setVisibility(View.VISIBLE);
                holder.relativeUnDone.setVisibility(View.GONE);
                holder.tvParentsName.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    /**
     * Listeners are set once per holder and find the current row through getAdapterPosition when
     * clicked.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubName;
        private TextView tvWork;
        private TextView tvBy;
        private TextView tvTitle;
        private TextView tvParentsName;
        private TextView tvDesc;
        private TextView relativeUnDone;
        private TextView relativeDone;
        private TextView relativeQuery;
        private ImageView iv_download;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvParentsName = itemView.findViewById(R.id.tvParentsName);
            tvSubName = itemView.findViewById(R.id.tvSubName);
            tvWork = itemView.findViewById(R.id.tvWork);
            tvBy = itemView.findViewById(R.id.tvBy);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            relativeUnDone = itemView.findViewById(R.id.relativeUnDone);
            relativeDone = itemView.findViewById(R.id.relativeDone);
            relativeQuery = itemView.findViewById(R.id.relativeQuery);
            iv_download = itemView.findViewById(R.id.iv_download);
            // Opens the query screen with the row's subject and homework id as the extras
            // "subject" and "hw_id".
            relativeQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisplayRecentQueryActivity.class);
                    intent.putExtra("subject", data.get(getAdapterPosition()).getSub_name());
                    intent.putExtra("hw_id", data.get(getAdapterPosition()).getHw_id());
                    context.startActivity(intent);
                }
            });
            // Both status views send the identical request; which way the status changes comes
            // from the status in the server's reply.
            relativeUnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Argument order matters: hw_id first and user id second, matching params[0]
                    // and params[1]. The views are passed as undone view, done view, title,
                    // parents' name.
                    new homeworkStatus(relativeUnDone, relativeDone, tvTitle, tvParentsName).execute(data.get(getAdapterPosition()).getHw_id(), loginPreference.getId());
                }
            });

            relativeDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new homeworkStatus(relativeUnDone, relativeDone, tvTitle, tvParentsName).execute(data.get(getAdapterPosition()).getHw_id(), loginPreference.getId());
                }
            });
        }
    }

    /**
     * Keeps references to one holder's views so the reply can update them directly; layout is
     * relativeUnDone and layout1 is relativeDone.
     */
    private class homeworkStatus extends AsyncTask<String, String, String> {
        private TextView parentsName;
        private TextView tvTitle;
        private TextView layout1, layout;
        private Object hwTag;

        public homeworkStatus(TextView layout, TextView layout1, TextView tvTitle, TextView parentsName) {
            this.layout = layout;
            this.layout1 = layout1;
            this.tvTitle = tvTitle;
            this.parentsName = parentsName;
        }


        /**
         * Captures the tag on the UI thread before the request, so a changed tag in onPostExecute
         * shows the holder now shows another homework.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            hwTag = layout.getTag();

        }

        protected String doInBackground(String... params) {
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insert_homework_complate);
            request.addProperty("token", Webservice.Token);
            request.addProperty("hw_id", params[0]);
            // Sent as student_id, taken from the login preference id.
            request.addProperty("student_id", params[1]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // only the method name is logged, the request carries the service token
            Log.d(TAG, "request--" + request.getName());

            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            // Sends with a Connection: close header. Failures are printed and fall through, so the
            // response read below yields null.
            try {
                ht.call(Webservice.NAMESPACE + Webservice.insert_homework_complate, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sp = null;
            String result = null;

            try {
                // Faults and non-primitive replies are caught and leave sp null, which makes the
                // task return null.
                sp = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sp != null) {
                result = sp.toString();
            }

            // The transport is reset and disconnected after each call regardless of outcome.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }


        protected void onPostExecute(String s) {
            // Null and "[]" replies are dropped without any message.
            if (s != null && !s.equals("[]")) {
                Log.d(TAG, "result--" + s);
                try {

                    JSONObject jObj = new JSONObject(s);
                    String Success = jObj.getString("Success");

                    // Success "1" carries a result array whose first object holds the new status
                    // and parents_name; a missing key throws JSONException, which is only printed.
                    if (Success.equals("1")) {

                        JSONObject jObjResult = jObj.getJSONArray("result").getJSONObject(0);
                        String status = jObjResult.getString("status");
                        String parents_name = jObjResult.getString("parents_name");
                        // The row's bean keeps the new status, so a rebind shows it too.
                        for (HomeworkBean item : data) {
                            // Every bean whose id equals the captured tag is updated, duplicates
                            // included.
                            if (item.getHw_id().equals(hwTag)) {
                                item.setStatus(status);
                                item.setParents_name(parents_name);
                            }
                        }

                        // Compared ignoring case, so "Done" and "done" both count as done.
                        if (status.equalsIgnoreCase("done")) {
                            Toast.makeText(context, context.getString(R.string.homework_done), Toast.LENGTH_SHORT).show();
                            // The views are changed only if the holder still shows the same
                            // homework; otherwise the updated bean appears on its next bind.
                            if (hwTag != null && hwTag.equals(layout.getTag())) {
                                layout.setVisibility(View.VISIBLE);
                                layout1.setVisibility(View.GONE);
                                tvTitle.setVisibility(View.VISIBLE);
                                parentsName.setVisibility(View.VISIBLE);
                                parentsName.setText(parents_name);
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.homework_undone), Toast.LENGTH_SHORT).show();
                            if (hwTag != null && hwTag.equals(layout.getTag())) {
                                layout.setVisibility(View.GONE);
                                layout1.setVisibility(View.VISIBLE);
                                tvTitle.setVisibility(View.GONE);
                                parentsName.setVisibility(View.GONE);
                            }

                        }

                    } else {
                        // Any Success value other than "1" only shows the failure toast.
                        Toast.makeText(context, context.getString(R.string.problem_with_homework_process), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }

            }
            super.onPostExecute(s);
        }
    }
}
