/*
 * Shows the student's home modules as tiles, each with a name and an image loaded by Glide, and
 * turns a tap on a tile into navigation. The click handler compares the tile name with a fixed set
 * of labels, ignoring case, and starts the matching screen; a name that matches no label does
 * nothing. The "Near Me" label runs a location flow through shared fields instead. It builds the
 * fused location client, the request and the callback, asks GpsUtils to turn GPS on, and, if GPS
 * is reported on, calls checkPermission, which leads to getLocation and, once a location exists,
 * to NearByCategoryActivity. The context must be an Activity, because that flow casts it to one.
 */
package in.android.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import in.android.action.GpsUtils;
import in.android.bean.StudentInfoBean;
import in.android.gyansaurabhstudent.AttendanceDetailActivity;
import in.android.gyansaurabhstudent.BirthdayWishActivity;
import in.android.gyansaurabhstudent.BusRouteListActivity;
import in.android.gyansaurabhstudent.CalendarActivity;
import in.android.gyansaurabhstudent.DisplayEventActivity;
import in.android.gyansaurabhstudent.DisplayHomeworkActivity;
import in.android.gyansaurabhstudent.DisplayLeaveActivity;
import in.android.gyansaurabhstudent.FolderSaveActivity;
import in.android.gyansaurabhstudent.GalleryActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.TimetableActivity;
import in.android.gyansaurabhstudent.UseFullLinkActivity;
import in.android.gyansaurabhstudent.canteen.activity.CanteenCategoryActivity;
import in.android.gyansaurabhstudent.fees.activity.FeesListActivity;
import in.android.gyansaurabhstudent.guestuser.GuestEvent;
import in.android.gyansaurabhstudent.hostel.activity.DisplayHostelPost;
import in.android.gyansaurabhstudent.library.activity.LibraryActivity;
import in.android.gyansaurabhstudent.mcqTest.ExamActivity;
import in.android.gyansaurabhstudent.nearme.activity.NearByCategoryActivity;
import in.android.gyansaurabhstudent.notice.activity.DisplayNotice;
import in.android.gyansaurabhstudent.quotes.QuotesActivity;
import in.android.gyansaurabhstudent.result.activity.DisplayResultList;
import in.android.gyansaurabhstudent.studentProgressChart.activity.DisplayMonthActivity;
import in.android.gyansaurabhstudent.teachingSchedule.activity.StudentSubjectActivity;
import in.android.gyansaurabhstudent.test.activities.DisplayTestActivity;

import java.util.List;

public class StudentInfoAdapter extends RecyclerView.Adapter<StudentInfoAdapter.ViewHolder> {

    private Context context;
    private List<StudentInfoBean> data;
    /**
     * The GpsUtils listener writes this, and the "Near Me" branch reads it right after turnGPSOn
     * to decide whether to go on. It starts false.
     */
    private boolean isGPS = false;
    /**
     * When false, getLocation first tries the last known location, and the callback stops updates
     * after the first usable location.
     */
    private boolean isContinue = false;
    /**
     * These three are created on every "Near Me" tap and shared with checkPermission, getLocation
     * and the callback. They are null until the first such tap.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    /**
     * Log tag for the coordinates printed in getLocation.
     */
    private static final String TAG = StudentInfoAdapter.class.getSimpleName();

    public StudentInfoAdapter(Context context, List<StudentInfoBean> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public StudentInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_student_info_new, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(StudentInfoAdapter.ViewHolder viewHolder, int i) {

        StudentInfoBean bean = data.get(i);
        // The displayed name is also the key the click handler matches, so changing a tile's text
        // changes the screen it opens.
        viewHolder.tvModule.setText(bean.getName());

        // Glide loads the bean's image into the tile through this adapter's context.
        Glide.with(context).load(bean.getImage()).into(viewHolder.ivModule);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero tiles.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivModule;
        private TextView tvModule;

        public ViewHolder(View view) {
            super(view);
            ivModule = view.findViewById(R.id.ivModule);
            tvModule = view.findViewById(R.id.tvModule);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener is attached once, when the holder is created, so it looks up
                    // the current bean by adapter position at click time instead of keeping the
                    // one from a bind.
                    StudentInfoBean bean = data.get(getAdapterPosition());

                   // Matching is exact apart from case: "time table" matches "Time Table" but not
                   // "Timetable", and a tile named "MCQ Test" never reaches the "Test" branch.
                   if (bean.getName().equalsIgnoreCase("time table")) {
                        // Time Table
                        Intent timetableintent = new Intent(context, TimetableActivity.class);
                        context.startActivity(timetableintent);
                    } else if (bean.getName().equalsIgnoreCase("Attendance")) {
                        //Attendance
                        Intent attedancedetail = new Intent(context, AttendanceDetailActivity.class);
                        context.startActivity(attedancedetail);
                    } else if (bean.getName().equalsIgnoreCase("Calendar")) {
                        //Calendar
                        Intent calendaractivity = new Intent(context, CalendarActivity.class);
                        context.startActivity(calendaractivity);
                    } else if (bean.getName().equalsIgnoreCase("Events")) {
                        // Events
                        Intent eveniya = new Intent(context, DisplayEventActivity.class);
                        context.startActivity(eveniya);
                    } else if (bean.getName().equalsIgnoreCase("Guest Event")) {
                        // Guest Event
                        Intent gevent = new Intent(context, GuestEvent.class);
                        // The "type" extra with value "s" is the only extra any branch of this
                        // handler passes.
                        gevent.putExtra("type", "s");
                        context.startActivity(gevent);
                    } else if (bean.getName().equalsIgnoreCase("Homework")) {
                        //Home Work
                        Intent homeworabutton = new Intent(context, DisplayHomeworkActivity.class);
                        context.startActivity(homeworabutton);
                    } else if (bean.getName().equalsIgnoreCase("Leave Application")) {
                        //Leave Application
                        Intent leavebutton = new Intent(context, DisplayLeaveActivity.class);
                        context.startActivity(leavebutton);
                    } else if (bean.getName().equalsIgnoreCase("Document Saver")) {
                        //Document Saver
                        Intent documentSaver = new Intent(context, FolderSaveActivity.class);
                        context.startActivity(documentSaver);
                    } else if (bean.getName().equalsIgnoreCase("Teach. Schedule")) {
                        //Teaching schedule
                        Intent teachingschedule = new Intent(context, StudentSubjectActivity.class);
                        context.startActivity(teachingschedule);
                    } else if (bean.getName().equalsIgnoreCase("MCQ Test")) {
                        //MCQ Test
                        Intent test = new Intent(context, ExamActivity.class);
                        context.startActivity(test);
                    } else if (bean.getName().equalsIgnoreCase("Bus Route")) {
                        //Bus Route
                        Intent bus_route = new Intent(context, BusRouteListActivity.class);
                        context.startActivity(bus_route);
                    } else if (bean.getName().equalsIgnoreCase("Fees")) {
                        //Fees
                        Intent fees = new Intent(context, FeesListActivity.class);
                        context.startActivity(fees);
                    } else if (bean.getName().equalsIgnoreCase("Birthday Wish")) {
                        //Birthday Wish
                        Intent birthdaywish = new Intent(context, BirthdayWishActivity.class);
                        context.startActivity(birthdaywish);
                    } else if (bean.getName().equalsIgnoreCase("Notice Board")) {
                        //Notice Board
                        Intent noticeboard = new Intent(context, DisplayNotice.class);
                        context.startActivity(noticeboard);
                    } else if (bean.getName().equalsIgnoreCase("Gallery")) {
                        //Gallery
                        Intent gallerystudent = new Intent(context, GalleryActivity.class);
                        context.startActivity(gallerystudent);
                    } else if (bean.getName().equalsIgnoreCase("Progress Chart")) {
                        //Progress Chart
                        Intent progress_chert = new Intent(context, DisplayMonthActivity.class);
                        context.startActivity(progress_chert);
                    } else if (bean.getName().equalsIgnoreCase("Quotes")) {
                        //Quotes
                        Intent quotes = new Intent(context, QuotesActivity.class);
                        context.startActivity(quotes);
                    } else if (bean.getName().equalsIgnoreCase("Useful Link")) {
                        //Useful links
                        Intent usefullinks = new Intent(context, UseFullLinkActivity.class);
                        context.startActivity(usefullinks);
                    } else if (bean.getName().equalsIgnoreCase("Digital Books")) {
                        //Digital Books
                        Intent digitalbooks = new Intent(context, LibraryActivity.class);
                        context.startActivity(digitalbooks);
                    } else if (bean.getName().equalsIgnoreCase("Near Me")) {
                        //Near Me
                        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                        locationRequest = LocationRequest.create();
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        locationRequest.setInterval(10000);
                        locationRequest.setFastestInterval(5000);
                        // gpsStatus reports whether GPS is enabled, and the value is stored in
                        // isGPS for the check below.
                        new GpsUtils(context).turnGPSOn(new GpsUtils.onGpsListener() {

                            @Override
                            public void gpsStatus(boolean isGPSEnable) {

                                // Remember whether GPS is enabled
                                isGPS = isGPSEnable;
                            }
                        });

                        // A new callback replaces the field's previous one on every "Near Me" tap.
                        locationCallback = new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult locationResult) {

                                // A null result carries no locations, so nothing happens.
                                if (locationResult == null) {

                                    return;
                                }

                                // The first non-null location, with isContinue false, stops
                                // updates and opens NearByCategoryActivity, and the return makes
                                // that happen at most once per batch. With isContinue true,
                                // updates keep coming and no screen is opened.
                                for (Location location : locationResult.getLocations()) {

                                    if (location != null) {

                                        //Turn off location update
                                        if (!isContinue && mFusedLocationClient != null) {

                                            // Removing this callback before starting the activity
                                            // keeps later locations from opening the screen again.
                                            mFusedLocationClient.removeLocationUpdates(this);

                                            Intent activity = new Intent(context, NearByCategoryActivity.class);
                                            context.startActivity(activity);
                                            return;
                                        }
                                    }
                                }
                            }
                        };


                        // If isGPS is false, the user only sees a toast and no location is
                        // requested; a later tap checks again.
                        if (!isGPS) {

                            Toast.makeText(context, context.getString(R.string.please_turn_on_gps), Toast.LENGTH_SHORT).show();
                        } else {
                            // turn on location update from here..
                            isContinue = false;

                            checkPermission();
                        }
                    } else if (bean.getName().equalsIgnoreCase("Canteen")) {
                        //Canteen
                        Intent canteen = new Intent(context, CanteenCategoryActivity.class);
                        context.startActivity(canteen);
                    } else if (bean.getName().equalsIgnoreCase("Hostel")) {
                        //Hostel
                        Intent hostel = new Intent(context, DisplayHostelPost.class);
                        context.startActivity(hostel);
                    } else if (bean.getName().equalsIgnoreCase("Test")) {
                        //Test
                        Intent test = new Intent(context, DisplayTestActivity.class);
                        context.startActivity(test);
                    } else if (bean.getName().equalsIgnoreCase("Result")) {
                        //Result
                        Intent result = new Intent(context, DisplayResultList.class);
                        context.startActivity(result);
                    }
                }
            });
        }
    }

    /**
     * Fetches the location at once if fine location permission is already granted. Otherwise it
     * asks the user with request code 1000, which is the code the Activity's permission result
     * arrives with. This method does not go on to getLocation after the user answers.
     */
    private void checkPermission() {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            getLocation();
        } else {

            // Asking user to grant permission location permission.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        }
    }

    /**
     * checkPermission is the only caller, and it calls this only after the grant check passes;
     * that is why the missing-permission warning is suppressed. In single-fix mode it asks for the
     * last known location first and opens NearByCategoryActivity if one exists. If none exists, it
     * registers locationCallback, which opens the screen on the first real location.
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {

        if (isContinue) {

            // Passing a null looper delivers callbacks on the calling thread's looper, here the
            // one of the click handler's thread.
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        } else {

            // The success listener is scoped to the Activity, so it is dropped when that Activity
            // stops.
            mFusedLocationClient.getLastLocation().addOnSuccessListener((Activity) context, location -> {

                if (location != null) {

                    // The coordinates are only logged; they are not passed to the next screen.
                    Log.d(TAG, "latitude===" + location.getLatitude());
                    Log.d(TAG, "longitude===" + location.getLongitude());

                    Intent activity = new Intent(context, NearByCategoryActivity.class);
                    context.startActivity(activity);

                } else {

                    // When location result is not available then request new location.
                    // For getting new location using call back method.
                    mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);


                }
            });
        }
    }


}
