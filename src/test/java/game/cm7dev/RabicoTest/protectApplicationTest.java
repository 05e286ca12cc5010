/*
 * Checks the default uncaught-exception handler that is in place under Robolectric. Given a
 * wrapped exception, it must schedule an alarm that opens DebugActivity with the full error text,
 * kill the process, and exit with status 2. A SecurityManager turns the exit into an exception, so
 * the test survives and can inspect what the handler left behind.
 */
package game.cm7dev.RabicoTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Process;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class protectApplicationTest {
    @Test
    public void crashSetsAnAlarmForTheReportThenEndsTheProcess() {
        final int[] exit = {-1};
        // The handler ends with System.exit(2): this refuses it, so the test run's JVM goes on.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before throwing, so it can be asserted after the
                // exception unwinds the handler.
                exit[0] = status;
                throw new SecurityException("exit refused");
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new RuntimeException("outer", new IllegalStateException("inner")));
            // This is reached only if the handler returns without calling System.exit.
            fail("the process goes on");
        } catch (SecurityException expected) {
        } finally {
            // Cleared in finally, so later tests in the same JVM run without this manager.
            System.setSecurityManager(null);
        }
        assertEquals(2, exit[0]);
        // Under Robolectric, ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // The scheduled alarm's PendingIntent carries the intent that opens the report screen.
        Intent report = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(DebugActivity.class.getName(), report.getComponent().getClassName());
        String error = report.getStringExtra("error");
        // Both the outer message and its cause must appear, so the extra holds the whole cause
        // chain, not just the top exception.
        assertTrue(error.contains("RuntimeException: outer") && error.contains("IllegalStateException: inner"));
    }
}
