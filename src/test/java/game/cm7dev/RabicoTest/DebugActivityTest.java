/*
 * Checks the crash report screen under Robolectric. Each test first stores a log line under the
 * "currentGame" preferences, then opens DebugActivity with a fixed error extra. It then reads
 * either the report shown on screen or the mail intent the activity starts. The report must carry
 * the version, the stored log under a heading that names PlayV2Activity, and the error text
 * unchanged. mailed unwraps the chooser down to its ACTION_SEND intent and checks the recipient,
 * subject and body, so each send test only adds its own check on the Explanation line.
 */
package game.cm7dev.RabicoTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    private static final String ERROR = "java.lang.IllegalStateException: boom\n\tat game.Script.run(Script.java:7)\n";
    /**
     * This is the heading the report must put in front of the raw "log" value that open stores;
     * the two strings have to agree.
     */
    private static final String LOG = "Latest log (PlayV2Activity):\nscript #2: {type=message}";

    private static DebugActivity open() {
        // The log has to be committed before the activity is built, because setup runs the
        // activity through creation and resume, and anything read during start-up must already be
        // stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("currentGame", Context.MODE_PRIVATE).edit()
                .putString("log", "script #2: {type=message}").commit();
        return Robolectric.buildActivity(DebugActivity.class, new Intent().putExtra("error", ERROR)).setup().get();
    }

    /** The report's text, from the ACTION_SEND inside the chooser that the activity started. */
    private static String mailed(DebugActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"dev@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject must end with the same version, 1.0, that the report shows as "Version 1.0".
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("(1.0)"));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(LOG) && text.contains(ERROR));
        return text;
    }

    @Test
    public void reportShowsVersionLogAndError() {
        String report = ((TextView) open().findViewById(R.id.textViewlog)).getText().toString();
        assertTrue(report.contains("Version 1.0\n"));
        assertTrue(report.contains(LOG));
        assertTrue(report.contains(ERROR));
    }

    @Test
    public void sendMailsTheExplanation() {
        DebugActivity activity = open();
        ((EditText) activity.findViewById(R.id.edittexterror)).setText("tapped twice");
        activity.findViewById(R.id.buttonsendlog).performClick();
        assertTrue(mailed(activity).contains("Explanation: tapped twice\n"));
    }

    @Test
    public void sendWithoutExplanationWarnsFirst() {
        DebugActivity activity = open();
        activity.findViewById(R.id.buttonsendlog).performClick();
        // With the explanation field left empty, the click must not start any activity yet; the
        // warning dialog comes first.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please fill in the detail!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the confirm click posted, so the chooser has been
        // started before mailed reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty explanation still yields the label, with the newline right after "Explanation:
        // ".
        assertTrue(mailed(activity).contains("Explanation: \n"));
    }
}
