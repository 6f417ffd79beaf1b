/*
 * Launches the app as a launcher would, then keeps a picture of its first screen. It checks that
 * the manifest's launch intent points at AllLogin and that both sign-in buttons are visible. The
 * window is then laid out, drawn into an ARGB bitmap and written as a PNG. Native graphics mode
 * makes Robolectric render real pixels instead of blank ones.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: the manifest's launcher activity against the stand-in server, saved as target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    @Test
    public void launcherShowsTheStudentAndGuestButtons() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AllLogin.class.getName(), launch.getComponent().getClassName());
        Activity first = start(AllLogin.class, launch);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_stud_user).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_guest_user).getVisibility());

        View screen = first.getWindow().getDecorView();
        // Layout gives the decor view a real size; at zero width createBitmap would throw.
        layout(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertTrue(out.length() > 0);
        System.out.println("Start screen saved to " + out.getAbsolutePath() + "; school server at " + server.url("/"));
    }
}
