/*
 * Plays a game of two messages, written to a temporary folder, through PlayV2Activity. It checks
 * that the title comes from project.json, that the dialogs come one at a time with each one logged
 * before it is shown, and that the activity finishes only after the last button is tapped.
 */
package game.cm7dev.RabicoTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayV2ActivityTest {
    @Test
    public void messagesComeOneAtATimeThenTheGameEnds() throws Exception {
        File game = Files.createTempDirectory("game").toFile();
        Files.writeString(new File(game, "project.json").toPath(), "{\"name\": \"Test Game\"}");
        Files.writeString(new File(game, "script.json").toPath(),
                "[{\"type\": \"message\", \"text\": \"first\"}, {\"type\": \"message\", \"text\": \"second\"}]");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("currentGame", Context.MODE_PRIVATE);
        // The trailing slash is needed because PlayV2Activity builds file paths by plain
        // concatenation onto this value.
        prefs.edit().putString("currentGame", game.getPath() + "/").commit();

        // setup runs onCreate, which loads both files and shows the first message dialog straight
        // away.
        PlayV2Activity activity = Robolectric.buildActivity(PlayV2Activity.class).setup().get();
        assertEquals("Test Game", activity.getTitle().toString());
        for (String text : new String[] {"first", "second"}) {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(text, shadowOf(dialog).getMessage().toString());
            // runScriptItem commits "script #index: item" before it shows the dialog, so for index
            // 0 the log holds the map's text with text=first.
            assertTrue(prefs.getString("log", "").contains(text));
            assertFalse(activity.isFinishing());
            // The tap dismisses this dialog and runs on from index + 1. After "second" the list is
            // used up, and finishAtEnd true leads to finish.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertTrue(activity.isFinishing());
    }
}
