/*
 * Supplies the two pages of an event's interested list, both built by GuestFragment.newInstance
 * with the same event id. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen
 * reaches the resumed state.
 */
package in.android.gyansaurabhstudent.guestuser.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.android.gyansaurabhstudent.guestuser.fragment.GuestFragment;

/**
 * Two pages of people interested in one event: guests (GuestFragment param1 1, "result") and
 * students (param1 2, "result1"). The two counts only label the tabs.
 */
public class FragmentHomeTabAdapter extends FragmentPagerAdapter {
    private String eventId, guestCount, studentCount;

    public FragmentHomeTabAdapter(FragmentManager fm, String eventId, String guestCount, String studentCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.eventId = eventId;
        this.guestCount = guestCount;
        this.studentCount = studentCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 becomes param1 1 and position 1 becomes param1 2.
        return GuestFragment.newInstance(position + 1, eventId);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            // The count string is shown as given. For example, guestCount "3" gives "Guests (3)",
            // and a null count shows as "null".
            return "Guests (" + guestCount + ")";
        }
        return "Students (" + studentCount + ")";
    }
}
