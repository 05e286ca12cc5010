package game.cm7dev.RabicoTest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the game stored under "currentGame": shows its name as the title and runs script.json,
 * one item after another. A message waits in a dialog until its button is tapped.
 */
public class PlayV2Activity extends Activity {
    private SharedPreferences currentGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored folder path ends with a slash.
        currentGame = getSharedPreferences("currentGame", MODE_PRIVATE);
        String folder = currentGame.getString("currentGame", "");
        // Loading errors are not handled here: rethrown unchecked, they reach protectApplication
        // like any crash.
        try {
            HashMap<String, Object> project = load(folder + "project.json", new HashMapTypeToken(this).getType());
            ArrayList<HashMap<String, Object>> script = load(folder + "script.json", new ArrayListHashMapTypeToken(this).getType());
            setTitle(String.valueOf(project.get("name")));
            runScriptItem(script, 0, "script", true, false);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private <T> T load(String path, Type type) throws IOException {
        try (Reader reader = new FileReader(path)) {
            return new Gson().fromJson(reader, type);
        }
    }

    /**
     * Runs the items of list from index on. A message stops the run until its button is tapped.
     */
    void runScriptItem(ArrayList<HashMap<String, Object>> list, int index, String name, boolean finishAtEnd, boolean cancelable) {
        for (; index < list.size(); index++) {
            HashMap<String, Object> item = list.get(index);
            currentGame.edit().putString("log", name + " #" + index + ": " + item).commit();
            if ("message".equals(item.get("type"))) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(String.valueOf(item.get("text")))
                        .setCancelable(cancelable)
                        .create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new RunScriptItemClickListener(this, dialog, finishAtEnd, list, index, name, cancelable));
                dialog.show();
                return;
            }
        }
        if (finishAtEnd) {
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    public void onMessageButtonClick(AlertDialog dialog, boolean finishAtEnd, ArrayList list, int index, String name, boolean cancelable, DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        runScriptItem(list, index + 1, name, finishAtEnd, cancelable);
    }
}
