/*
 * Lists comments with author, time, text and avatar, shows edit and delete links only on rows
 * owned by the current user, and runs each edit or delete as a SOAP call on a background task.
 * Tapping edit opens a dialog whose OK starts commentEdit; tapping delete asks for confirmation
 * and then starts commentDelete. Both tasks share callService for the network round trip and, on a
 * JSON reply with Success "1", update the row in the shared list by comment id, refresh the whole
 * list and call a hook. The service URL, operation names and hooks are protected methods, so a
 * subclass can point the same flow at another service.
 */
package in.android.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.CommentBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.HomeActivity;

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

/**
 * Comments of a school video. The user's own comments (same user id and user type) can be edited
 * or deleted; a deletion is also passed to HomeActivity so the video's comment count drops.
 * CommentStudentAdapter does the same for student-wall posts on the student wall service.
 */
public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.ViewHolder> {

    protected Context context;
    /**
     * Edits and deletes change this list object in place, so the caller's reference sees them.
     */
    private List<CommentBean> data;
    /**
     * Checked before each network call so an offline tap shows a toast instead of starting a task.
     */
    private ConnectionDetector connectionDetector;
    private String user_id, user_type;

    public VideoCommentAdapter(Context context, List<CommentBean> data, String user_id, String user_type) {
        this.context = context;
        this.data = data;
        this.user_id = user_id;
        this.user_type = user_type;
        connectionDetector = new ConnectionDetector(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommentBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(bean.getDuration());
        holder.tvComment.setText(bean.getComment());
        // An empty image path is replaced by null, which Picasso treats as no image and shows the
        // placeholder; a failed download falls back to the same avatar.
        Picasso.with(context)
                .load(TextUtils.isEmpty(bean.getImage()) ? null : bean.getImage())
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);
        // Both the user id and the user type must match, so the same id under another user type
        // gets no edit or delete; user_id and user_type must not be null. Both branches set
        // visibility because holders are recycled.
        if (user_id.equals(bean.getUser_id()) && user_type.equals(bean.getType())) {
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvTime, tvComment, tvEdit, tvDelete;
        public ImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            tvComment = view.findViewById(R.id.tvComment);
            tvTime = view.findViewById(R.id.tvTime);
            tvEdit = view.findViewById(R.id.tvEdit);
            tvDelete = view.findViewById(R.id.tvDelete);

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean and its position are read at tap time from the current list, so the
                    // dialog acts on the row as it is now.
                    confirmDelete(data.get(getAdapterPosition()), getAdapterPosition());
                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current text to pre-fill the dialog, and the comment id that both
                    // the server call and the later list lookup use.
                    openUpdateDialog(getAdapterPosition(), data.get(getAdapterPosition()).getComment(), data.get(getAdapterPosition()).getComment_id());
                }
            });
        }
    }

    private void openUpdateDialog(final int pos, final String comment, final String id) {
        final Dialog editDialog = new Dialog(context);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setCancelable(true);
        editDialog.setContentView(R.layout.custom_edit_comment);
        final EditText etEdit = editDialog.findViewById(R.id.etEdit);
        TextView tvCancel = editDialog.findViewById(R.id.tvCancel);
        TextView tvOk = editDialog.findViewById(R.id.tvOk);
        etEdit.setText(comment);
        // Puts the cursor after the existing text; the comment must not be null here.
        etEdit.setSelection(comment.length());
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what gets sent; blank input sets an error on the field and
                // leaves the dialog open.
                String edt = etEdit.getText().toString().trim();
                if (!edt.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // Arguments go in the order the task reads them: args[0] is the comment id
                        // and args[1] the new text. The dialog closes only once the task has
                        // started; offline, it stays open and a toast is shown.
                        new commentEdit(pos, edt, id).execute(id, edt);
                        editDialog.dismiss();
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etEdit.setError(context.getString(R.string.enter_comment));
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    private void confirmDelete(final CommentBean bean, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.confirm_msg));
        builder.setMessage(context.getString(R.string.are_you_sure_you_want_to_delete_comment_que));
        // Not cancelable, so the user must pick yes or no; no only shows a toast and changes
        // nothing.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (connectionDetector.isConnectingToInternet()) {
                    // As with edit, the comment id goes both to the constructor, for the later
                    // list lookup, and to execute, for the request.
                    new commentDelete(pos, bean.getComment_id()).execute(bean.getComment_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(context, context.getString(R.string.you_have_changed_your_mind), Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Endpoint used by callService; together with the two operation names and the two hooks below,
     * this is what a subclass replaces to reuse the adapter on another service.
     */
    protected String serviceUrl() {
        return Webservice.URL;
    }

    protected String updateOperation() {
        return Webservice.updateVideoComment;
    }

    protected String deleteOperation() {
        return Webservice.deleteVideoComment;
    }

    /**
     * Runs after a successful edit and list refresh; it does nothing here.
     */
    protected void onCommentEdited(String cmnt_id, String comment) {
    }

    /**
     * Runs after a successful delete; the context must be a HomeActivity or the cast throws, so
     * unless a subclass replaces this hook the adapter only works when created with that activity.
     */
    protected void onCommentDeleted(String cmnt_id) {
        ((HomeActivity) context).updateDeletedComment(cmnt_id);
    }

    /**
     * Sends a SOAP 1.1 request to serviceUrl with the action set to the namespace plus the method
     * and a Connection: close header, and returns the reply as a string. Network, parse and fault
     * errors are only printed; any of them, or a reply that is not a SoapPrimitive, makes the
     * result null, which both tasks treat as failure.
     */
    private String callService(String method, SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet mode formats the envelope the way .NET-style SOAP services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(serviceUrl());
        try {
            httpTransport.call(Webservice.NAMESPACE + method, envelope,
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
        String responseString = null;
        if (response != null) {
            responseString = response.toString();
        }
        // The transport is reset and its connection closed after every call, whether the call
        // succeeded or not.
        httpTransport.reset();
        try {
            httpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Only the SOAP call runs in the background; onPostExecute runs on the main thread, where the
     * list and toasts are updated. It expects execute(comment id, new text).
     */
    private class commentEdit extends AsyncTask<String, String, String> {
        int position;
        String newComment, cmnt_id;

        commentEdit(int pos, String updated_comment, String comment_id) {
            position = pos;
            newComment = updated_comment;
            cmnt_id = comment_id;
        }

        @Override
        protected String doInBackground(String... args) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, updateOperation());
            request.addProperty("token", Webservice.Token);
            request.addProperty("comment_id", args[0]);
            request.addProperty("comment", args[1]);
            return callService(updateOperation(), request);
        }

        @Override
        protected void onPostExecute(String response) {
            // Null, meaning the call failed, and "[]" both count as failure; any other reply must
            // be a JSON object with a Success field, where "1" means the update was applied.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.comment_updated), Toast.LENGTH_SHORT).show();
                        // The row is found again by comment id instead of the stored position,
                        // because the list may have changed while the call ran; if the row is
                        // gone, only the refresh happens.
                        int index = CommentBean.indexOf(data, cmnt_id);
                        if (index != -1) {
                            data.get(index).setComment(newComment);
                        }
                        notifyDataSetChanged();
                        onCommentEdited(cmnt_id, newComment);
                    } else {
                        Toast.makeText(context, context.getString(R.string.comment_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not such JSON, or that lacks Success, is only printed: no
                    // toast is shown and the list is not changed.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.comment_not_updated), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Same flow as commentEdit but for removal; it expects execute(comment id).
     */
    private class commentDelete extends AsyncTask<String, String, String> {
        int position;
        String cmnt_id;

        commentDelete(int pos, String comment_id) {
            position = pos;
            cmnt_id = comment_id;
        }

        @Override
        protected String doInBackground(String... args) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, deleteOperation());
            request.addProperty("token", Webservice.Token);
            request.addProperty("comment_id", args[0]);
            return callService(deleteOperation(), request);
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
                        // Removes by id for the same reason as in commentEdit; the hook runs even
                        // when the row was already gone, so the count update still happens.
                        int index = CommentBean.indexOf(data, cmnt_id);
                        if (index != -1) {
                            data.remove(index);
                        }
                        notifyDataSetChanged();
                        onCommentDeleted(cmnt_id);
                    } else {
                        Toast.makeText(context, context.getString(R.string.comment_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.comment_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }
}
