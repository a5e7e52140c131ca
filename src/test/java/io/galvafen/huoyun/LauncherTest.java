/*
 * Launches the app as the manifest's launcher intent does and checks where that leads. The
 * launcher activity must finish at once, handing over to the phone-number screen when nobody is
 * signed in, or to MainActivity for a saved login.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import io.galvafen.huoyun.activity.InputPhoneNumberActivity;
import io.galvafen.huoyun.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher opens the phone screen, or the main screen for a saved login. */
public class LauncherTest extends AppTestCase {

    /**
     * Resolves the launcher activity from the package manager's launch intent, starts it with that
     * intent and requires it to be finishing, since it only forwards.
     */
    static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void loggedOutOpensThePhoneScreen() throws Exception {
        next(launch(), InputPhoneNumberActivity.class);
    }

    @Test
    public void savedLoginOpensTheMainScreenWithItsFourTabs() throws Exception {
        signIn("13800000001", "1");
        MainActivity a = next(launch(), MainActivity.class);
        // A saved login opens the main screen marked as an old user.
        assertEquals("old", a.getIntent().getStringExtra("user_type"));
        // Each of the four tabs is clicked once so its fragment gets created, and at least four
        // fragments must exist afterwards.
        for (int tab : new int[] {R.id.ll_squre, R.id.ll_custome, R.id.ll_find, R.id.ll_profile}) {
            click(a, tab);
        }
        assertTrue(a.getSupportFragmentManager().getFragments().size() >= 4);
    }
}
