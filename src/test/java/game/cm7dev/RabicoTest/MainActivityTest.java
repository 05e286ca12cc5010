/*
 * Checks MainActivity's start-up and its zip-counting helper under Robolectric. The first test
 * goes through StartApp.launch, which waits for the bundled game to be unpacked. It then checks
 * the stored preferences, the unpacked script file, and the hand-off to PlayV2Activity. The second
 * test builds its own small zip so that the count it expects is known.
 */
package game.cm7dev.RabicoTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startUnpacksTheBundledGameAndOpensThePlayer() throws Exception {
        // A leftover folder already sits in the game directory, and the unpack must still produce
        // the sample game.
        new File("/data/data/game.cm7dev.RabicoTest/game/leftover").mkdirs();
        Activity main = StartApp.launch();

        SharedPreferences prefs = main.getSharedPreferences("currentGame", Context.MODE_PRIVATE);
        // The path must end with a slash, because PlayV2Activity appends file names such as
        // "script.json" straight onto it.
        assertEquals("/data/data/game.cm7dev.RabicoTest/game/sample/", prefs.getString("currentGame", null));
        assertEquals("play", prefs.getString("mode", null));
        assertTrue(new File("/data/data/game.cm7dev.RabicoTest/game/sample/script.json").isFile());
        assertEquals(PlayV2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void countRegularFilesLeavesFoldersOut() throws Exception {
        File zip = File.createTempFile("count", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "game/" ends with a slash, so ZipEntry.isDirectory is true for it; only the two json
            // entries are regular files, giving 2.
            for (String name : new String[] {"game/", "game/project.json", "game/script.json"}) {
                out.putNextEntry(new ZipEntry(name));
                out.closeEntry();
            }
        }
        try (ZipFile zfile = new ZipFile(zip)) {
            assertEquals(2, MainActivity.countRegularFiles(zfile));
        }
    }
}
