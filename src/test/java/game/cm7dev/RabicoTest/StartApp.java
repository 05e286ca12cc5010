package game.cm7dev.RabicoTest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, which stands in for Android, and plays the bundled game as a
 * player would: mvn -q test -Dtest=StartApp. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** Does the host's part (the app's data folder), then opens what the launcher opens. */
    static Activity launch() throws Exception {
        new File("/data/data/game.cm7dev.RabicoTest").mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        Activity main = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The game is unpacked on a background thread; its result comes back through the main looper.
        for (int i = 0; i < 1000 && !main.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void play() throws Exception {
        Activity game = open(shadowOf(launch()).getNextStartedActivity());
        System.out.println("== " + game.getTitle());
        while (!game.isFinishing()) {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            System.out.println(shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== Game over");
    }
}
