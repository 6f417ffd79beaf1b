/*
 * Holds process-wide settings for the app as public static fields (endpoint addresses, a
 * namespace, key/value pairs, a root folder name and many operation-name strings), plus static
 * helpers. createFolders maps a short type code to a folder under db_name, and DownloadFile calls
 * it to choose where downloads go; closeQuietly is what DownloadFile uses to release its streams.
 * The broadcast helpers send intents whose action string is supplied by the caller, with extras
 * read by whatever receiver is registered for that action. Most fields are not final, so a write
 * from anywhere is seen everywhere in the process.
 */
package in.android.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.like.view.R;

import in.android.gyansaurabhstudent.mydiary.bean.CallBean;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Webservice {

    /**
     * Namespace and endpoint strings are mutable statics; reassigning one changes it for every
     * later reader in the process.
     */
    public static String NAMESPACE = "http://tempuri.org/";

    public static String College_Name = "Example Academy";

    /**
     * Each upper-case key name here is paired with a matching *_VALUE field, giving a key and its
     * value as two separate strings.
     */
    public static String TOKEN = "Token";
    public static String TOKEN_VALUE = "YOUR_TOKEN";

    public static String USERNAME = "UserName";
    public static String USERNAME_VALUE = "Admin";

    public static String PASSWORD = "Password";
    public static String PASSWORD_VALUE = "YOUR_PASSWORD";

    /**
     * db_name is the first folder segment createFolders places under storage; diary_name holds the
     * same string.
     */
    public static String Token = "school";
    public static String preference_name = "VSCHOOL";
    public static String db_name = "gyansaurabhschool";
    public static String diary_name = "gyansaurabhschool";

    /**
     * Operation-name strings. Some share a value, such as displayBusList with display_bus_root and
     * displayVideo with displayVideoForAndroid, so either name yields the same string.
     */
    public static String userLogin = "student_login";
    public static String sel_app_version = "sel_app_version";
    public static String forgotPassword = "forgot_password";
    public static String displayAttendance = "view_att_by_student_sp";
    public static String DisplayResult = "select_result_by_snd_streem_class";
    public static String displayTimetable = "get_timetable_by_Student";
    public static String displaySubject = "get_subject_by_standard";
    public static String EditStudentProfile = "update_student_profile";

    public static String displayBusList = "display_bus_root_for_user";
    public static String displayBusInfo = "display_bus_root_detail";
    public static String displayBusLiveStatus = "display_bus_live_status";


    /**
     * Services are spread across several .asmx addresses: URL, STUDYTUBE_URL, Teach_URL, LIVETVURL
     * and STUDENTURL.
     */
    public static String URL = "http://www.school-portal.example/webservice.asmx";
    public static String STUDYTUBE_URL = "https://video-portal.example/webservice.asmx";

    public static String moveFile = "move_file";
    public static String copyFile = "copy_file";
    public static String deleteFolder = "delete_folder";
    public static String deleteFile = "delete_file";
    public static String updateFolder = "update_folder";
    public static String updateFile = "update_file";
    public static String insertFolder = "insert_folder";
    public static String insertFile = "insert_file";
    public static String displayFolderFile = "display_folder_and_file";
    public static String displayFileFromFolder = "display_file_from_folder";

    public static String student_timeline = "student_timeline";
    public static String displayClass = "display_class";
    public static String displayEmployee = "display_all_Employee";

    public static String insertLeave = "insert_leave";
    public static String updateLeave = "update_leave";
    public static String deleteLeave = "delete_leave";
    public static String displayLeave = "display_leave_for_student_sp";

    public static String displayCalendar = "display_calendar_for_Student";
    public static String displayHomeWork = "display_homework_for_student";
    public static String displayoldTestResult = "display_old_exam_detail";
    public static String displayResultList = "display_result_for_student";
    public static String resultPdf = "display_result_pdf";

    /**
     * global_search, open_dialog, isLast and post_type are plain mutable statics whose values
     * persist for the life of the process and are shared by every caller.
     */
    public static int global_search = 0;

    public static String displayTest = "display_test_by_student";
    public static String startTest = "start_exam";
    public static String insert_homework_complate = "insert_homework_complate";
    public static String startDatabankTest = "start_exam_for_databank";
    public static String insertResult = "insert_test_result";
    public static String birthdayWishList = "display_birtday_list";
    public static String disUserWiseEvent = "display_event_for_dtudent";
    public static String displayIntUser = "display_event_intrested_user";
    public static String eventIntrested = "event_intrested";
    public static String displayVideo = "display_video_for_android";
    public static String displaylddTest = "display_old_exam";
    public static String selectTest = "select_test";
    public static String selectEventDetail = "select_event_detail";
    public static String dislpayFavouritePost = "dislpay_favourite_post";
    public static String dislpayPostComment = "dislpay_post_comment_for_user";
    public static String insertFavouritePost = "insert_favourite_post";
    public static String insertPostLike = "insert_post_like";
    public static String dislpayPostLike = "dislpay_post_like";
    public static String insertPostComment = "insert_post_comment";
    public static String deletePostComment = "delete_post_comment";
    public static String updatePostComment = "update_post_comment";

    public static String dislpayFavouriteVideo = "display_favourite_video";
    public static String insertFavouriteVideo = "insert_favourite_video";
    public static String insertVideoComment = "insert_video_comment";
    public static String updateVideoComment = "update_video_comment";
    public static String deleteVideoComment = "delete_video_comment";
    public static String displayVideoComment = "dislpay_video_comment";
    public static String addVideoView = "insert_video_view";

    public static String studentInsertPost = "insert_post";
    public static String studentSelectPost = "select_post";
    public static String studentUpdatePost = "update_post";
    public static String studentDeletePost = "delete_post";
    public static String studentDisplayPost = "display_post ";
    public static String studentFavoritePost = "favorite_post";
    public static String studentDeletePostFile = "delete_post_file";
    public static String studentDisplayFavoritePost = "display_favorite_post";
    public static String studentInsertComment = "insert_comment";
    public static String studentDisplayComment = "display_comment";
    public static String studentUpdateComment = "update_comment";
    public static String studentDeleteComment = "delete_comment";
    public static String studentInsertLike = "student_like_unlike_student_post";
    public static String studentDisplayLike = "display_like";
    public static String displayBluePrint = "display_blueprint_by_subject";

    public static String DisplayGuestPost = "display_public_post_for_student";
    public static String DisplayGuestPostLike = "display_public_post_like";
    public static String DisplayGuestEventInterested = "display_public_event_intrested_user";
    public static String dislpayGuestPostComment = "display_public_post_comment";
    public static String DisplayGuestEvent = "display_public_event_for_student";
    public static String InsertGuestPostComment = "insert_public_post_comment";
    public static String updateGuestPostComment = "update_public_post_comment";
    public static String deleteGuestPostComment = "delete_public_post_comment";
    public static String InsertGuestPostLike = "insert_public_post_like_dislike";
    public static String InsertGuestEventInterested = "public_event_intrested";
    public static String InsertGuestuser = "insert_guest_user";
    public static String DisplayUseFullLink = "display_link_for_student";
    public static String displayVideoForAndroid = "display_video_for_android";

    public static String PRINT_FEE_RECEIPT = "print_fee_receipt";
    public static String DIS_STUDENT_FEE_INSTALMENT = "dis_student_fee_instalment";


    public static String insertFeedback = "insert_feedback";
    public static String updateFeedback = "update_feedback";
    public static String deleteFeedback = "delete_feedback";
    public static String displayFeedbackForStudent = "display_feedback_for_student";
    public static String insertFeedbackReply = "insert_feedback_replay";
    public static String updateFeedbackReply = "update_feedback_replay";
    public static String deleteFeedbackReply = "delete_feedback_replay";
    public static String displayFeedbackReply = "display_feedback_replay";

    public static String display_bus_root = "display_bus_root_for_user";
    public static String display_hostel_post_for_student = "display_hostel_post_for_student";

    public static String INSERT_HOMEWORK_QUERY = "insert_homework_query";
    public static String DISPLAY_HOMEWORK_QUERY_FOR_STUDENT = "display_homework_query_for_student";
    public static String DELETE_HOMEWORK_QUERY = "delete_homework_query";
    public static String INSERT_HOMEWORK_QUERY_REPLAY = "insert_homework_query_replay";
    public static String DISPLAY_HOMEWORK_QUERY_REPLAY = "display_homework_query_replay";
    public static String DELETE_HOMEWORK_QUERY_REPLAY = "delete_homework_query_replay";

    public static String display_canteen_category = "display_canteen_category";
    public static String display_canteen_item_by_category = "display_canteen_item_by_category";
    public static String DISPLAY_SDP = "display_post_for_student";
    public static String DisplayBooks = "display_book_for_staudent";
    public static String DisplayNotification = "display_notification";
    public static String DISPLAY_DAILY_TEST_FOR_STUDENT = "display_daily_test_for_student";
    public static String GET_CHAPTER_BY_SUBJECT_AND_SEM = "get_chapter_by_subject_and_sem";
    public static String DisplayProgressMonth = "get_progress_month";
    public static String DisplayProgress = "get_student_progress_chart";
    public static String DisplaySyllabusStudent = "display_syllabus_for_studnet";
    public static String DisplayGalleryImage = "display_gallery_image";
    public static String DisplayGallery = "display_gallery";
    public static String displayLiveChannel = "display_live_channel";
    public static String Teach_URL = "http://www.school-portal.example/Teaching_Schedule_WebService.asmx";

    public static String displayLessions = "get_chapter_by_subject";
    public static String DisplaySubject = "display_teaching_schedule_wise_subject_sp";
    public static String displayOwnProgressChart = "display_own_progress_chart";
    public static String displayEassy = "display_sa_by_subject";
    public static String displayQuestionPaper = "display_old_que_paper_by_subject";
    public static String displayVideoCategory = "display_video_category";
    public static String unitProgress = "display_unit_progress_for_student";

    public static String LIVETVToken = "live_channle";
    public static String LIVETVURL = "http://channel.live-tv.example/webservice.asmx";

    public static String DefualtPath = "http://www.school-portal.example/image";
    public static String McqPath = "http://www.school-portal.example/image/mcq/";
    public static String STUDENTURL = "http://www.school-portal.example/WebService_Studnet_Wall.asmx";

    public static String DeleteGuestFeedback = "delete_public_feedback";
    public static String EditGuestFeedback = "update_public_feedback";
    public static String InsertGuestFeedback = "insert_public_feedback";
    public static String DisplayGuestFeedback = "display_public_feedback_for_student";

    public static String displayAllQuotes = "display_quote";

    public static String display_notice = "display_notice";

    /**
     * overlayList starts null and stays null until some caller assigns it, so readers must handle
     * null; overlayTitle starts as an empty string.
     */
    public static ArrayList<CallBean> overlayList;
    public static String overlayTitle = "";

    /**
     * Final action strings that can be passed as REFRESH to updateLoader or updateFedback; only a
     * receiver registered for the same string gets the broadcast.
     */
    public static final String REFRESH_SELECT = "in.android.gyansaurabhstudent.REFRESH_SELECT";
    public static final String REFRESH_SELECT1 = "in.android.gyansaurabhstudent.REFRESH_SELECT1";
    public static final String REFRESH_STUDENT = "in.android.gyansaurabhstudent.REFRESH_STUDENT";

    public static String SelectResultMark = "select_result_marks";

    public static int open_dialog = 0;
    public static final String package_name = "in.android.gyansaurabhstudent";

    public static boolean isLast = false;
    public static String post_type = "c";

    /**
     * Returns the video id from a youtu.be short link or from a watch, videos or embed style URL,
     * or null when no form matches; a null inUrl throws on toLowerCase.
     */
    public static String getYoutubeVideoIdFromUrl(String inUrl) {

        // The host check is case-insensitive, but the id is cut from the original string, so its
        // case is kept. Example: a link ending in /Ab9xYz?t=5 takes Ab9xYz?t=5 after the last
        // slash, and splitting on ?, & or # leaves Ab9xYz.
        if (inUrl.toLowerCase().contains("youtu.be")) {

            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];

        }

        // The lookbehind requires watch?v=, /videos/ or embed/ right before the match, and the
        // match runs up to the first #, & or ?. Example: a link ending in watch?v=Ab9xYz&list=L1
        // gives Ab9xYz.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        java.util.regex.Pattern compiledPattern = java.util.regex.Pattern.compile(pattern);
        java.util.regex.Matcher matcher = compiledPattern.matcher(inUrl);

        // Only the first match is used, and it can be empty: a link ending in watch?v=&x returns
        // an empty string, not null.
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }

    }

    /**
     * Sends a broadcast with action REFRESH and a boolean extra under key flag; updateFedback
     * below sends the same extra plus a String under extra_param.
     */
    public static void updateLoader(Context mContext, String REFRESH, boolean action) {
        Intent intent = new Intent(REFRESH);
        intent.putExtra("flag", action);
        mContext.sendBroadcast(intent);
    }

    public static void updateFedback(Context mContext, String REFRESH, boolean action, String info) {
        Intent intent = new Intent(REFRESH);
        intent.putExtra("flag", action);
        intent.putExtra("extra_param", info);
        mContext.sendBroadcast(intent);
    }

    /**
     * Builds a relative path from db_name plus a subfolder chosen by the type code. It resolves
     * that path under external storage when external storage is mounted, and under the app's
     * internal files directory otherwise.
     */
    public static File createFolders(Context context, String type) {
        String appName = db_name + "/";
        // Type codes are compared with equals, so they are case-sensitive, and an unknown code
        // adds nothing, leaving just the db_name folder. Example: type a gives
        // gyansaurabhschool/Media/Audio, the folder DownloadFile writes into.
        if(type.equals("i")){
            // Type i names its folder after the app_name string resource, so its path depends on
            // the app's resources.
            appName += "Media/" + context.getResources().getString(R.string.app_name);
        } else if(type.equals("d")){
            appName += "Media/Documents";
        } else if(type.equals("c")){
            appName += "Media/Contacts";
        } else if(type.equals("a")){
            appName += "Media/Audio";
        } else if(type.equals("b")){
            appName += "Media/Books";
        } else if(type.equals("r")){
            appName += "Reports";
        } else if(type.equals("dp")){
            appName += "Diary/pdf";
        } else if(type.equals("dx")){
            appName += "Diary/xls";
        } else if(type.equals("db")){
            appName += "Diary/Database";
        }

        File mediaStorageDir = null;
        // Only the MEDIA_MOUNTED state selects external storage; any other state, read-only
        // included, falls back to internal storage.
        boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(isSDPresent)
        {
            // The external path is the storage root, a slash and the relative path, so type r
            // gives <root>/gyansaurabhschool/Reports.
            String newAppName = "/" + appName;
            String mediStorage = android.os.Environment.getExternalStorageDirectory().toString();
            mediaStorageDir = new File(mediStorage + newAppName);
            if(!mediaStorageDir.exists()){
                // The result of mkdirs is not checked, so the returned File can point to a folder
                // that was not created, and a later write into it then fails.
                mediaStorageDir.mkdirs();
            }
        }
        else
        {
            // The internal fallback resolves the same relative path against getFilesDir, so the
            // folder layout matches the external case.
            mediaStorageDir = new File(context.getFilesDir(), appName);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
        }
        return mediaStorageDir;
    }

    /** Closes a download's stream, if it was opened, and only prints a failure to close. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // An IOException on close is printed and swallowed, so a finally block calling
                // this cannot replace an earlier exception or the method's return value.
                e.printStackTrace();
            }
        }
    }

    public static void hideKeyboard(Activity ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = ctx.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(ctx);
        }
        // Passing 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Parses txtDate with inputPattern and rewrites it as yyyy-MM-dd. On a ParseException the
     * input string is returned unchanged, so the caller gets back a String either way and cannot
     * tell success from failure by the return type.
     */
    public static String convertDateToPassData(String txtDate){
        // The input must be month-day-year joined by dashes, a space, then day, abbreviated month
        // name, year and weekday name. Month and weekday names are parsed in the device's default
        // locale because no Locale is passed.
        String inputPattern = "MM-dd-yyyy dd MMM yyyy EEEE";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

        Date date = null;
        try {
            date = inputFormat.parse(txtDate);

            String outputPattern = "yyyy-MM-dd";
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            // Output keeps only year, month and day, with month and day padded to two digits.
            txtDate = outputFormat.format(date);
            System.out.println(txtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return txtDate;
    }
}
