/*
 * Supplies the two notice tabs to a view pager. Position 0 builds a general-notice fragment and
 * position 1 a personal-notice fragment, while the tab count passed to the constructor decides how
 * many positions the pager asks for.
 */
package in.android.gyansaurabhstudent.notice.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.android.gyansaurabhstudent.notice.fragments.GeneralNoticeFragment;
import in.android.gyansaurabhstudent.notice.fragments.PersonalNoticeFragment;

public class PageAdapter extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;
    private Fragment generalNoticeFragment;
    private Fragment personalNoticeFragment;


    public PageAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    /**
     * Builds a new fragment on every call and stores it in the matching field, replacing any
     * earlier one. Any position other than 0 or 1 gets null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                generalNoticeFragment = new GeneralNoticeFragment();
                return generalNoticeFragment;

            case 1:
                personalNoticeFragment = new PersonalNoticeFragment();
                return personalNoticeFragment;

            default:
                return null;
        }
    }


    @Override
    public int getCount() {
        return totalTabs;
    }

}
