package com.py.hgm.hamgam;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the manifest's MAIN/LAUNCHER activity, and prints the screen
 * that it shows. Kept out of the default test run; run it with
 * mvn -B test -Dtest=Start -Dhamgam.server=http://127.0.0.1:PORT/
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The launcher activity is read from the manifest. The server address comes from
        // -Dhamgam.server, since no StandIn rule runs here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.py.hgm.hamgam");
        Activity screen = StandIn.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println(screen.getClass().getSimpleName() + ": " + StandIn.texts(screen.getWindow().getDecorView()));
    }
}
