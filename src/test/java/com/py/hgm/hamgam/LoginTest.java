/*
 * Two checks that run without the StandIn rule. The launcher activity is Login, and its local
 * validation refuses an empty phone and a short password before any request is made. The default
 * server address uses https.
 */
package com.py.hgm.hamgam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.py.hgm.hamgam.Utilities.ApiPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void emptyPhoneAndShortPasswordEachGetTheirErrorAndNoRequestIsSent() throws Exception {
        // The launcher intent is read from the package manager, so the test follows whichever
        // screen the manifest declares as the start screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.py.hgm.hamgam");
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity login = Robolectric.buildActivity(main, launch).setup().get();
        assertEquals(Login.class, login.getClass());

        EditText phone = login.findViewById(R.id.login_phoneNumber);
        EditText password = login.findViewById(R.id.login_password);
        // A five-character password is too short, and the phone field is left empty, so both
        // fields fail in one click.
        password.setText("12345");
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals("لطفا شماره تماس را به صورت صحیح وارد نمایید.", phone.getError().toString());
        assertEquals("لطفا رمز عبور را به صورت صحیح وارد نمایید.", password.getError().toString());
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNoOtherSettingTheAppTalksToItsServerOverHttps() {
        // No server property is set here, so ApiPath falls back to its built-in address, which
        // must use https.
        assertTrue(ApiPath.getServerAddress().startsWith("https://"));
    }
}
