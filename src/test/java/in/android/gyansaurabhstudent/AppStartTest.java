package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;

import in.android.app.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestGivesItsContext() {
        assertEquals("Gyan Saurabh Student", AppController.getContext().getString(R.string.app_name));
    }
}
