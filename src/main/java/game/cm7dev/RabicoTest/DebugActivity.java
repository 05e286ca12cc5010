/*
 * Builds and shows an error report for the crash text passed in the launching Intent's "error"
 * extra. The report joins the app version, device details, the "log" entries from two preference
 * files and that text, and it is shown in a TextView. A button sends the report by email through a
 * chooser. If the explanation box is empty, a dialog asks for detail first and still sends from
 * its positive button. The field totalLog is first set for display and then rebuilt, with a Report
 * section, just before each send; the on-screen text is not refreshed.
 */
package game.cm7dev.RabicoTest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;
import java.util.Objects;

public class DebugActivity extends Activity {
    private TextView log;
    private SharedPreferences currentGame;
    private SharedPreferences setting;
    /**
     * Static, so it is shared by every instance; it stays null if the package lookup fails, and
     * then "null" appears in the report and the subject.
     */
    private static String versionname;
    private EditText edittexterror;
    private Button sendemail;
    /**
     * Starts empty and is overwritten in onCreate and again by each send path.
     */
    private String totalLog = "";
    /**
     * Checked in order against the first error line. "StringIndexOutOfBoundsException" contains
     * "IndexOutOfBoundsException", so it must come first to win the match.
     */
    String[] exceptionType = {
            "StringIndexOutOfBoundsException",
            "IndexOutOfBoundsException",
            "ArithmeticException",
            "NumberFormatException",
            "ActivityNotFoundException"
    };
    /**
     * Parallel to exceptionType: entry i describes exceptionType[i], so both arrays must keep the
     * same length and order.
     */
    String[] errMessage = {
            "Invalid string operation\n",
            "Invalid list operation\n",
            "Invalid arithmetical operation\n",
            "Invalid toNumber operation\n",
            "Invalid intent operation"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug);
        // Each of the two preference files holds its own "log" key, and both are read into the
        // report.
        currentGame = getSharedPreferences("currentGame", MODE_PRIVATE);
        setting = getSharedPreferences("Setting", MODE_PRIVATE);
        log = findViewById(R.id.textViewlog);
        edittexterror = findViewById(R.id.edittexterror);
        sendemail = findViewById(R.id.buttonsendlog);

        // On NameNotFoundException only the stack trace is printed, and versionname keeps its
        // previous value.
        try {
            versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // A one-element array holding the shortened message, which stays null until a type
        // matches.
        String[] shortMessage = new String[1];
        if (intent != null) {
            String error = intent.getStringExtra("error");
            // Only lines[0], the first line of the error text, is searched for a known exception
            // name.
            String[] lines = error.split("\n");
            int i = 0;
            // Any exception thrown while shortening is swallowed, so the screen still opens with
            // the full report.
            try {
                for (; i < exceptionType.length; i++) {
                    if (lines[0].contains(exceptionType[i])) {
                        shortMessage[0] = errMessage[i];
                        // The index points just past the matched name. For
                        // "java.lang.ArithmeticException: / by zero" the tail is ": / by zero",
                        // which gives "Invalid arithmetical operation\n: / by zero".
                        int index = lines[0].indexOf(exceptionType[i]) + exceptionType[i].length();
                        shortMessage[0] += lines[0].substring(index, lines[0].length());
                        break;
                    }
                }
                // Falls back to the whole error text if the built message is empty.
                if (shortMessage[0].isEmpty()) {
                    shortMessage[0] = error;
                }
            } catch (Exception ex) {
                // Errors while shortening the message are ignored
            }
        }

        try {
            versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Build.VERSION.SDK is the SDK level as a string, and lang is the default locale's
        // language name in that locale, for example "English".
        String deviceModel = Build.MODEL;
        String deviceManufacturer = Build.MANUFACTURER;
        String sdkVersion = Build.VERSION.SDK;
        String deviceType = Build.TYPE;
        String lang = Locale.getDefault().getDisplayLanguage();
        // This version is only for display and has no Explanation section. The two texts built on
        // send add one, so all three need edits kept in step.
        totalLog = "Rabico! Error report" + "\n" +
                "Rabico! Version " + versionname + "\n\n" +
                "-----System Information-----" + "\n" +
                "Device Model: " + deviceModel + "\n" +
                "Device Manufacturer: " + deviceManufacturer + "\n" +
                "Android SDK: " + sdkVersion + "\n" +
                "Device Type: " + deviceType + "\n" +
                "Device Language: " + lang + "\n" +
                "-----Error Information-----" + "\n" +
                "Latest log (PlayV2Activity):" + "\n" +
                Objects.requireNonNull(currentGame.getString("log", "")) + "\n\n\n\n" +
                "Latest log (SceneDesignActivity):" + "\n" +
                Objects.requireNonNull(setting.getString("log", "")) + "\n\n\n\n" +
                "Logcat (Android):" + "\n" +
                intent.getStringExtra("error") + "\n\n\n\n\n" +
                "Developer plz fix";
        // The displayed report has no Explanation, because the user has not typed one yet.
        log.setText(totalLog);

        // Both branches rebuild totalLog from current values and send it by email; they differ
        // only in whether a prompt comes first.
        sendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Only exactly empty text triggers the prompt; a box holding only spaces counts as
            	// filled and sends at once.
            	if( edittexterror.getText().toString().equals("") ){
                    AlertDialog.Builder build = new AlertDialog.Builder(DebugActivity.this);
                    build.setTitle("Please fill in the detail!");
                    build.setMessage("If you fill in with what made it happen (or action), it might be a very useful clue to find errors and bugs! Any laanguage is OK.\nYou can dismiss this by pressing 'Send' button.");
                    // Only a positive button is set, so dismissing the dialog any other way sends
                    // nothing and leaves the user free to type.
                    build.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            String deviceModel = Build.MODEL;
                            String deviceManufacturer = Build.MANUFACTURER;
                            String sdkVersion = Build.VERSION.SDK;
                            String deviceType = Build.TYPE;
                            // The Explanation line reads the box when Send is pressed, so on this
                            // path it is normally empty.
                            totalLog = "Rabico! Error report" + "\n" +
                                    "Rabico! Version " + versionname + "\n\n" +
                                    "-----System Information-----" + "\n" +
                                    "Device Model: " + deviceModel + "\n" +
                                    "Device Manufacturer: " + deviceManufacturer + "\n" +
                                    "Android SDK: " + sdkVersion + "\n" +
                                    "Device Type: " + deviceType + "\n" +
                                    "Device Language: " + lang + "\n\n\n" +
                                    "-----Report-----" + "\n" +
                                    "Explanation: " + edittexterror.getText().toString() + "\n\n\n" +
                                    "-----Error Information-----" + "\n" +
                                    "Latest log (PlayV2Activity):" + "\n" +
                                    Objects.requireNonNull(currentGame.getString("log", "")) + "\n\n\n\n" +
                                    "Latest log (SceneDesignActivity):" + "\n" +
                                    Objects.requireNonNull(setting.getString("log", "")) + "\n\n\n\n" +
                                    "Logcat (Android):" + "\n" +
                                    intent.getStringExtra("error") + "\n\n\n\n\n" +
                                    "Developer plz fix";

                            // ACTION_SEND with a recipient, subject and body; the subject carries
                            // versionname so reports can be grouped by build.
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("text/html");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"dev@mail.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Rabico! Error Log (" + versionname + ")");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, totalLog);
                            // The chooser lets the user pick any app that handles this type
                            // instead of one fixed mail app.
                            startActivity(Intent.createChooser(emailIntent, "Send Email"));
                        }
                    });
                    // The dialog is created and shown here; sending happens only from its positive
                    // button handler.
                    android.app.AlertDialog alertDialog = build.create();
                    alertDialog.show();
				}
                else {


                    // This direct-send path builds the same text as the dialog path, and both must
                    // be edited together with the display version in onCreate.
                    String deviceModel = Build.MODEL;
                    String deviceManufacturer = Build.MANUFACTURER;
                    String sdkVersion = Build.VERSION.SDK;
                    String deviceType = Build.TYPE;
                    totalLog = "Rabico! Error report" + "\n" +
                            "Rabico! Version " + versionname + "\n\n" +
                            "-----System Information-----" + "\n" +
                            "Device Model: " + deviceModel + "\n" +
                            "Device Manufacturer: " + deviceManufacturer + "\n" +
                            "Android SDK: " + sdkVersion + "\n" +
                            "Device Type: " + deviceType + "\n" +
                            "Device Language: " + lang + "\n\n\n" +
                            "-----Report-----" + "\n" +
                            "Explanation: " + edittexterror.getText().toString() + "\n\n\n" +
                            "-----Error Information-----" + "\n" +
                            "Latest log (PlayV2Activity):" + "\n" +
                            Objects.requireNonNull(currentGame.getString("log", "")) + "\n\n\n\n" +
                            "Latest log (SceneDesignActivity):" + "\n" +
                            Objects.requireNonNull(setting.getString("log", "")) + "\n\n\n\n" +
                            "Logcat (Android):" + "\n" +
                            intent.getStringExtra("error") + "\n\n\n\n\n" +
                            "Developer plz fix";

                    // The same email intent as in the dialog branch, sent at once because the user
                    // already wrote an explanation.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"dev@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Rabico! Error Log (" + versionname + ")");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, totalLog);
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }


            }
        });
    }

}
