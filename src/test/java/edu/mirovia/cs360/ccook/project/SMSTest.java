/*
 * Checks the SMS permission screen for both answers. Each pass reaches SMS through Main, which
 * opens it because no permission is granted here, taps the request button, and feeds the answer
 * back by hand.
 */
package edu.mirovia.cs360.ccook.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class SMSTest {

    @Test
    public void buttonAsksForSendSmsAndEitherAnswerOpensLogin() {
        // Granted and denied must lead to the same place, so one loop covers both.
        for (int answer : new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED }) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            SMS sms = Robolectric.buildActivity(SMS.class, shadowOf(main).getNextStartedActivity()).setup().get();

            sms.findViewById(R.id.btnRequestSMSPermission).performClick();
            PermissionsRequest request = shadowOf(sms).getLastRequestedPermission();
            assertArrayEquals(new String[] { Manifest.permission.SEND_SMS }, request.requestedPermissions);

            // Robolectric only records the request and never answers it, so the test calls the
            // callback itself. It reuses the recorded request code, because SMS acts only on its
            // own code. Either answer must start Login and finish SMS.
            sms.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { answer });
            assertEquals(Login.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
            assertTrue(sms.isFinishing());
        }
    }
}
