/*
 * Turns each OneSignal push whose additionalData holds a "payload" object into a local
 * notification. When the app is in the foreground, it also makes a refresh call into Webservice.
 * notificationReceived reads the user's tone into a field and pulls title, notification_type, desc
 * and extra_param from the payload. It passes them to setupChannels on API 26 and later, or to
 * showNotification below that. Both methods branch on notification_type the same way: build the
 * tap Intent and its extras, bump the unread counter in NotiPreference, wrap the Intent in a
 * PendingIntent and post. Exceptions thrown along the way are caught and printed in
 * notificationReceived, so a malformed payload is dropped rather than crashing the handler.
 */
package in.android.onesignal;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import in.android.action.Webservice;
import in.android.app.AppController;
import in.android.gyansaurabhstudent.CalendarActivity;
import in.android.gyansaurabhstudent.DisplayEventActivity;
import in.android.gyansaurabhstudent.DisplayHomeworkActivity;
import in.android.gyansaurabhstudent.FeedbackReplyActivity;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;
import in.android.gyansaurabhstudent.mcqTest.ExamActivity;
import in.android.gyansaurabhstudent.mydiary.preference.SettingsPreference;
import in.android.preference.NotiPreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneSignal received-notification hook. It turns the "payload" object inside additionalData into a
 * local notification whose tap opens an activity chosen by notification_type: "p" and unknown
 * types open HomeActivity, "v" YoutubePlayerActivity, "e" DisplayEventActivity, "cl"
 * CalendarActivity, "hw" DisplayHomeworkActivity, "fr" FeedbackReplyActivity and "t"
 * ExamActivity, the list of tests.
 */
public class MyNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    /**
     * Seconds since the epoch, taken once when the handler is built. showNotification casts it to
     * int for both the PendingIntent request code and the notification id, so every notification
     * posted through one instance shares that id and replaces the previous one. The cast keeps the
     * value unchanged only while it is at most 2147483647.
     */
    private long unixTime;

    /**
     * Created anew on each setupChannels call and only read there.
     */
    private NotificationUtils notificationUtils;
    /**
     * Rebuilt at the start of every notificationReceived call, so a tone chosen in settings takes
     * effect on the next push.
     */
    private SettingsPreference settingsPreference;
    /**
     * "None" and "abcHits" both select the system default notification sound; any other value is
     * used through Uri.parse. A null value makes tone.equals throw, and notificationReceived
     * catches that.
     */
    private String tone;

    public MyNotificationReceivedHandler()
    {
        unixTime = System.currentTimeMillis()/1000L;
    }

    /**
     * The tone is read before the null check on additionalData, so it is refreshed even for pushes
     * that post nothing. The SDK level alone decides which of the two posting methods runs.
     */
    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;


        settingsPreference = new SettingsPreference(AppController.getContext());
        tone = settingsPreference.getTone();

        // A push without additionalData is neither counted nor shown.
        if(data != null){

            try {

                Log.e("NotiData----",data.toString());
                // The fields sit in a nested "payload" object. If it is absent, getJSONObject
                // throws and the catch below logs it and drops the notification.
                data = data.getJSONObject("payload");

                try {

                    // All four keys are required, because getString throws JSONException on a
                    // missing key. A payload without extra_param is therefore dropped even for
                    // branches that ignore it, such as "t" in showNotification.
                    String title = data.getString("title");
                    String notification_type = data.getString("notification_type");
                    String desc = data.getString("desc");
                    String extra_param = data.getString("extra_param");

                    // VERSION_CODES.O is API 26, where Android starts requiring a notification
                    // channel. That path hands building to NotificationUtils instead of using the
                    // channel-less NotificationCompat builders of showNotification.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                        setupChannels(notification_type,title,desc,extra_param);
                    } else {

                        showNotification(notification_type,title,desc,extra_param);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            data.optString("customkey", null);

        }
    }

    /**
     * Path for API levels below 26. Every branch runs the same steps in order: builder, sound,
     * Intent and extras, counter increment, PendingIntent, notify, foreground refresh. Type
     * matching uses equals, so it is exact and case-sensitive: "P" or "HW" fall through to the
     * final else and open HomeActivity. The counter is incremented before notify. A stored counter
     * that is not an int therefore stops the branch before anything is posted, while a failure
     * after the increment leaves it counted without a notification.
     */
    private void showNotification(String notification_type, String title, String desc, String extra_param) {

//        Notification opening the home screen
        if(notification_type.equals("p"))
        {
            // setAutoCancel(true) removes the notification from the shade once it is tapped.
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true);

            // For example, a stored tone of "None" plays the default notification sound, while any
            // other string is parsed as a sound Uri with no further check.
            if(tone.equals("None")||tone.equals("abcHits")){

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else {

                mBuilder.setSound(Uri.parse(tone));
            }

            Intent intent1 = new Intent(AppController.getContext(), HomeActivity.class);

            // HomeActivity gets Title and noti_type as empty strings; the pushed text travels in
            // VTitle and Desc, and extra_param travels as Last_id.
            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");

            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);
            intent1.putExtra("Last_id",extra_param);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            // The unread counter is stored as a string, so "4" is parsed, incremented and written
            // back as "5". Integer.parseInt throws NumberFormatException on a null or non-numeric
            // stored value.
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification())+ 1));
            // Extras take no part in PendingIntent matching. With request code unixTime and
            // FLAG_CANCEL_CURRENT, a new notification from this handler for the same activity
            // cancels the earlier pending intent, and only the newest extras reach the activity.
            PendingIntent contIntent1 = PendingIntent.getActivity(AppController.getContext(),(int) unixTime,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contIntent1);

            NotificationManager manager = (NotificationManager) AppController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id as earlier posts from this instance, so the old notification is
            // replaced rather than stacked.
            manager.notify((int) unixTime, mBuilder.build());

            // The refresh with the REFRESH_SELECT1 action string runs only when
            // isAppIsInBackground reports false; a backgrounded app gets just the notification.
            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateLoader(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true);
            }
        }

//        Notification for Video
        else if(notification_type.equals("v"))
        {
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true);

            if(tone.equals("None")||tone.equals("abcHits")){

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else {

                mBuilder.setSound(Uri.parse(tone));
            }

            Intent intent1 = new Intent(AppController.getContext(), YoutubePlayerActivity.class);

            // extra_param is expected to be a YouTube URL here. When none of the recognised forms
            // matches, video_id is put as null.
            intent1.putExtra("video_id",getYoutubeVideoIdFromUrl(extra_param));

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");
            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);


            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));
            PendingIntent contIntent1 = PendingIntent.getActivity(AppController.getContext(),(int) unixTime,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contIntent1);

            NotificationManager manager = (NotificationManager) AppController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) unixTime, mBuilder.build());

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateLoader(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true);
            }
        }

//        Notification for Events
        else if(notification_type.equals("e")) {

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true);

            if(tone.equals("None")||tone.equals("abcHits")){

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else {

                mBuilder.setSound(Uri.parse(tone));
            }

            // Same extras as the "p" branch; only the target activity differs.
            Intent intent1 = new Intent(AppController.getContext(), DisplayEventActivity.class);

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");

            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);
            intent1.putExtra("Last_id",extra_param);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));
            PendingIntent contIntent1 = PendingIntent.getActivity(AppController.getContext(),(int) unixTime,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contIntent1);

            NotificationManager manager = (NotificationManager) AppController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) unixTime, mBuilder.build());

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateLoader(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true);
            }
        }

//        Notification for Calendar
        else if(notification_type.equals("cl")) {

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true);

            if(tone.equals("None")||tone.equals("abcHits")){

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else {

                mBuilder.setSound(Uri.parse(tone));
            }

            // Same extras as the "p" branch, opening CalendarActivity.
            Intent intent1 = new Intent(AppController.getContext(), CalendarActivity.class);

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");

            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);
            intent1.putExtra("Last_id",extra_param);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));
            PendingIntent contIntent1 = PendingIntent.getActivity(AppController.getContext(),(int) unixTime,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contIntent1);

            NotificationManager manager = (NotificationManager) AppController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) unixTime, mBuilder.build());

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateLoader(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true);
            }
        }

//        Notification for Homework
        else if(notification_type.equals("hw")) {

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true);

            if(tone.equals("None")||tone.equals("abcHits")){

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else {

                mBuilder.setSound(Uri.parse(tone));
            }

            // Same extras as the "p" branch, opening DisplayHomeworkActivity.
            Intent intent1 = new Intent(AppController.getContext(), DisplayHomeworkActivity.class);

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");

            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);
            intent1.putExtra("Last_id",extra_param);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));
            PendingIntent contIntent1 = PendingIntent.getActivity(AppController.getContext(),(int) unixTime,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contIntent1);

            NotificationManager manager = (NotificationManager) AppController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) unixTime, mBuilder.build());

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateLoader(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true);
            }
        }

//        Notification for Feedback
        else  if(notification_type.equals("fr")){

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true);

            if(tone.equals("None")||tone.equals("abcHits")){

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else {

                mBuilder.setSound(Uri.parse(tone));
            }

            // Feedback extra_param must be a comma list of at least six fields: 0 is f_id, 2 is
            // feedback, 3 is date, 4 is user_name and 5 is logo_user; field 1 is not read. For
            // example, "7,x,Thanks,d,u1,l.png" gives f_id "7" and logo_user "l.png". split drops
            // trailing empty strings, so "7,x,Thanks,d,u1," yields five elements and arr[5] throws
            // ArrayIndexOutOfBoundsException. A comma inside the feedback text shifts every later
            // field.
            String[] arr = extra_param.split(",");

            Intent intent1 = new Intent(AppController.getContext(), FeedbackReplyActivity.class)

                    .putExtra("user_name", arr[4]);
            intent1.putExtra("date", arr[3]);
            intent1.putExtra("feedback", arr[2]);
            intent1.putExtra("f_id", arr[0]);
            intent1.putExtra("logo_user",arr[5]);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));
            PendingIntent contIntent1 = PendingIntent.getActivity(AppController.getContext(),(int) unixTime,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contIntent1);

            NotificationManager manager = (NotificationManager) AppController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) unixTime, mBuilder.build());

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                // Unlike the other branches here, the foreground refresh goes through
                // updateFedback and passes along the whole raw extra_param.
                Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
            }

        }

//        Notification for Test
        else if(notification_type.equals("t"))
        {
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true);

            if(tone.equals("None")||tone.equals("abcHits")){

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else {

                mBuilder.setSound(Uri.parse(tone));
            }

            // Test notifications open ExamActivity, the list of tests.
            Intent intent1 = new Intent(AppController.getContext(), ExamActivity.class);

            // The "t" Intent carries no extras, so title, desc and extra_param do not reach
            // ExamActivity.
            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));
            PendingIntent contIntent1 = PendingIntent.getActivity(AppController.getContext(),(int) unixTime,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contIntent1);

            NotificationManager manager = (NotificationManager) AppController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) unixTime, mBuilder.build());

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateLoader(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true);
            }
        }

//        Default Notification
        else {

            // Catches every type not matched above, including an empty string or differently cased
            // codes. It opens HomeActivity with no extras.
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppController.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true);

            if(tone.equals("None")||tone.equals("abcHits")){

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else {

                mBuilder.setSound(Uri.parse(tone));
            }

            Intent intent1 = new Intent(AppController.getContext(), HomeActivity.class);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));
            PendingIntent contIntent1 = PendingIntent.getActivity(AppController.getContext(),(int) unixTime,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contIntent1);

            NotificationManager manager = (NotificationManager) AppController.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) unixTime, mBuilder.build());

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateLoader(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true);
            }
        }
    }

    /**
     * Path for API 26 and later. Each branch only builds the PendingIntent, bumps the counter and
     * requests the foreground refresh. The single build and post happen once after the chain.
     * Every PendingIntent here uses request code 0 and every post uses id 0, so each push on this
     * path replaces the previous notification. Every foreground refresh goes through updateFedback
     * with extra_param. In the "fr" branch that refresh is further limited to when
     * FeedbackReplyActivity is on top.
     */
    private void setupChannels(String notification_type, String title, String desc, String extra_param) {

        // Every branch of the chain below assigns this, including the final else, so it is always
        // set before the builder call at the end.
        PendingIntent pendingIntent;

//        Notification opening the home screen
        if(notification_type.equals("p"))
        {
            Intent intent1 = new Intent(AppController.getContext(), HomeActivity.class);

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");

            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);
            intent1.putExtra("Last_id",extra_param);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));

            // Request code 0 with FLAG_CANCEL_CURRENT
            // cancels any earlier pending intent for the same activity.
            pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            // For this type, showNotification refreshes through updateLoader, while this path
            // calls updateFedback with extra_param.
            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
            }
        }

//      Video Notification

        else if(notification_type.equals("v"))
        {
            Intent intent1 = new Intent(AppController.getContext(), YoutubePlayerActivity.class);

            // Same URL parsing as in showNotification; video_id may be null.
            intent1.putExtra("video_id",getYoutubeVideoIdFromUrl(extra_param));

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");
            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);


            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));

            pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
            }
        }

 //       Notification for Events

        else if(notification_type.equals("e")) {

            Intent intent1 = new Intent(AppController.getContext(), DisplayEventActivity.class);

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");

            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);
            intent1.putExtra("Last_id",extra_param);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));

            pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
            }
        }

//        Notification for Calendar

        else  if(notification_type.equals("cl")) {

            Intent intent1 = new Intent(AppController.getContext(), CalendarActivity.class);

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");
            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);
            intent1.putExtra("Last_id",extra_param);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));

            pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
            }
        }

//        Notification for Homework

        else  if(notification_type.equals("hw")) {

            Intent intent1 = new Intent(AppController.getContext(), DisplayHomeworkActivity.class);

            intent1.putExtra("Title","");
            intent1.putExtra("noti_type","");
            intent1.putExtra("VTitle",title);
            intent1.putExtra("Desc",desc);
            intent1.putExtra("Last_id",extra_param);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));

            pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
            }
        }

 //       Notification for Feedback

        else  if(notification_type.equals("fr")) {

            // Same six-field layout and trailing-empty rule as the feedback branch of
            // showNotification.
            String[] arr = extra_param.split(",");

            Intent intent1 = new Intent(AppController.getContext(), FeedbackReplyActivity.class)
                    .putExtra("user_name", arr[4]);
            intent1.putExtra("date", arr[3]);
            intent1.putExtra("feedback", arr[2]);
            intent1.putExtra("f_id", arr[0]);
            intent1.putExtra("logo_user",arr[5]);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));

            // Built before the foreground check, so an exception in that check still leaves the
            // counter incremented.
            pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                // getRunningTasks(1) is asked for at most one task. An empty list makes get(0)
                // throw IndexOutOfBoundsException, which escapes setupChannels before the
                // notification is posted.
                ActivityManager am = (ActivityManager) AppController.getContext().getSystemService(Context.ACTIVITY_SERVICE);

                // The first in the list of RunningTasks is always the foreground task.
                ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);

                ComponentName cn1 = foregroundTaskInfo.topActivity;
                Log.e("Noti leave","---"+cn1.getClassName());
                // The comparison uses the fully qualified class name as a string, so moving or
                // renaming FeedbackReplyActivity requires updating this literal to keep the
                // refresh working.
                if(cn1.getClassName().equals("in.android.gyansaurabhstudent.FeedbackReplyActivity")){

                    Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
                }
            }


        }

 //       Notification for Test

        else if(notification_type.equals("t")) {

            // No extras go to ExamActivity, but extra_param is still passed to updateFedback and
            // to the builder below.
            Intent intent1 = new Intent(AppController.getContext(), ExamActivity.class);

            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));

            pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
            }
        }
        else {

            // Here the counter is bumped before the Intent is made; no step depends on that order.
            NotiPreference notiPreference = new NotiPreference(AppController.getContext());
            notiPreference.setNotification(""+(Integer.parseInt(notiPreference.getNotification()) + 1));
            Intent intent1 = new Intent(AppController.getContext(), HomeActivity.class);

            pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

            if(!NotificationUtils.isAppIsInBackground(AppController.getContext())){

                Webservice.updateFedback(AppController.getContext(),"in.android.gyansaurabhstudent.REFRESH_SELECT1",true,extra_param);
            }
        }

        // A new NotificationUtils is built with the application context on every call. It turns
        // the type, texts, extra_param, PendingIntent and tone into a Notification.Builder.
        notificationUtils = new NotificationUtils(AppController.getContext(),true);
        Notification.Builder nb = notificationUtils.getAndroidChannelNotification(notification_type,title,desc,extra_param,pendingIntent,tone);
        // The fixed id 0 means a push arriving while an earlier one is still shown replaces it.
        notificationUtils.getManager().notify(0,nb.build());
    }


    /**
     * Returns the video id from a YouTube URL. For the youtu.be form it returns the part after
     * the last slash up to '#', '&' or '?', so ".../abc123?t=5" gives "abc123". Otherwise it returns
     * the first run after "watch?v=", "/videos/" or "embed/" up to '#', '&' or '?', so
     * "watch?v=abc123&list=x" gives "abc123". Returns null when nothing matches; a null input
     * throws NullPointerException.
     */
    public String getYoutubeVideoIdFromUrl(String inUrl) {
        // Only the check is lowercased; substring and split run on the original string, so the id
        // keeps its case: "YOUTU.BE/AbC" gives "AbC".
        if (inUrl.toLowerCase().contains("youtu.be")) {
            // With no slash at all, lastIndexOf returns -1, so substring starts at 0 and the whole
            // string is split. The limit 2 stops after the first '#', '&' or '?'.
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[#&?]", 2)[0];
        }

        // The lookbehind requires one of the three prefixes directly before the match, so group()
        // returns the id without its prefix. The lookbehind is case-sensitive: "WATCH?V=abc" finds
        // nothing. The class [^#&?]* may match zero characters, so "watch?v=&t=1" returns ""
        // rather than null.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        // Compiled on each call, since nothing caches the Pattern.
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);

        // find() takes the leftmost match, so when a URL holds more than one of the prefixes, the
        // earliest one supplies the id.
        if(matcher.find()){
            return matcher.group();
        }

        // Reached for URLs without "youtu.be" and without any of the three prefixes, for example
        // "youtube.com/shorts/abc".
        return null;
    }
}
