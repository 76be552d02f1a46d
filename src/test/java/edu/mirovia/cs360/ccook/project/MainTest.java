/*
 * Launches Main through the package's launch intent, as the launcher does, and checks its route:
 * it creates the database file, finishes itself, and starts Login when SEND_SMS is granted or the
 * SMS screen when it is not.
 */
package edu.mirovia.cs360.ccook.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String startMain() {
        // Also confirms Main is the app's launcher entry, since the launch intent must name it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        assertTrue(app.getDatabasePath(app.getString(R.string.database_file)).exists());
        assertTrue(main.isFinishing());
        // Returns the class name of the activity Main started, which each test compares with its
        // expected screen.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startCreatesDatabaseAndOpensLoginWhenSmsIsGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        assertEquals(Login.class.getName(), startMain());
    }

    @Test
    public void startOpensSmsScreenWithoutThePermission() {
        assertEquals(SMS.class.getName(), startMain());
    }
}
