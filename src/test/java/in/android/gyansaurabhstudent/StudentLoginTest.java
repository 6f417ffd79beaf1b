/*
 * Runs a student's sign-in from the launcher screen through mobile number, OTP and child selection
 * to the home screen, plus the cases where a number is refused. openLogin opens the login screen
 * from the start screen's student button. Server calls are asynchronous, so each step waits for a
 * screen to finish or a toast to appear.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.android.preference.LoginPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StudentLoginTest extends AppTestBase {

    private LoginActivity openLogin() {
        AllLogin start = start(AllLogin.class, null);
        start.findViewById(R.id.btn_stud_user).performClick();
        return next(LoginActivity.class);
    }

    @Test
    public void studentLogsInPicksAChildAndReachesHome() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.txt_mobileno)).setText("9876543210");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("OTP screen", login::isFinishing);

        OtpActivity otp = next(OtpActivity.class);
        // The OTP button is pressed without typing a code.
        otp.findViewById(R.id.btn_login).performClick();
        RecyclerView profiles = otp.findViewById(R.id.rvData);
        assertEquals(View.VISIBLE, otp.findViewById(R.id.lnrSelectUser).getVisibility());
        // RecyclerView creates no item views until measured and laid out; a fixed size makes
        // holders exist for findViewHolderForAdapterPosition.
        profiles.measure(0, 0);
        profiles.layout(0, 0, 1000, 2000);
        assertEquals(2, profiles.getAdapter().getItemCount());
        // Picks the second of the two profiles; the session name checked below must come from that
        // child.
        profiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lnrSelected).performClick();
        waitFor("home", otp::isFinishing);

        HomeActivity home = next(HomeActivity.class);
        LoginPreference session = new LoginPreference(home);
        assertTrue(session.isLogin());
        assertEquals("Diya Sharma", session.getName());
    }

    @Test
    public void wrongMobileNumberIsRefused() {
        LoginActivity login = openLogin();
        EditText mobile = login.findViewById(R.id.txt_mobileno);
        mobile.setText("98765");
        login.findViewById(R.id.btn_login).performClick();
        // Five digits are refused locally, so the toast is there at once with no wait.
        assertEquals(login.getString(R.string.enter_valid_mobile_no), ShadowToast.getTextOfLatestToast());

        mobile.setText("9000000000");
        login.findViewById(R.id.btn_login).performClick();
        // A ten-digit number passes the local check but the server refuses it, so the toast
        // arrives only after the call.
        waitFor("refusal", () -> login.getString(R.string.invalid_mobile_number).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
    }
}
