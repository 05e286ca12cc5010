/*
 * Dialog button listener that captures the message state when the dialog is built. It hands that
 * state, together with the clicked dialog and button, to PlayV2Activity.onMessageButtonClick.
 */
package game.cm7dev.RabicoTest;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public final class RunScriptItemClickListener implements DialogInterface.OnClickListener {
    /**
     * All values are fixed at construction, so each dialog needs its own listener carrying its
     * list position and flags.
     */
    public RunScriptItemClickListener(final PlayV2Activity activity, final AlertDialog dialog, final boolean finishAtEnd, final ArrayList list, final int index, final String name, final boolean cancelable) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishAtEnd = finishAtEnd;
        this.list = list;
        this.index = index;
        this.name = name;
        this.cancelable = cancelable;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // which carries the button code Android reports for the pressed button.
        this.activity.onMessageButtonClick(this.dialog, this.finishAtEnd, this.list, this.index, this.name, this.cancelable, dialogInterface, which);
    }

    public final PlayV2Activity activity;
    public final AlertDialog dialog;
    public final boolean finishAtEnd;
    public final ArrayList list;
    public final int index;
    public final String name;
    public final boolean cancelable;
}
