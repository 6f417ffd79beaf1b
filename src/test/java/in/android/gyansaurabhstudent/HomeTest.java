package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsFiveTabsAndATileOpensItsScreen() {
        HomeActivity home = loginStudent();
        assertEquals(5, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        openTile(home, "Time Table");
        next(TimetableActivity.class);
    }
}
