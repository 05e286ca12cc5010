package game.cm7dev.RabicoTest;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Dialog click handler. It holds the arguments given when it is built and passes them on
 * unchanged, along with the clicked dialog and button index.
 */
public final class RunScriptItemClickListener implements DialogInterface.OnClickListener {
    public RunScriptItemClickListener(final PlayV2Activity activity, final AlertDialog dialog, final boolean flag, final ArrayList list, final int index, final String name, final boolean secondFlag) {
        this.activity = activity;
        this.dialog = dialog;
        this.flag = flag;
        this.list = list;
        this.index = index;
        this.name = name;
        this.secondFlag = secondFlag;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.onMessageButtonClick(this.dialog, this.flag, this.list, this.index, this.name, this.secondFlag, dialogInterface, which);
    }

    public final PlayV2Activity activity;
    public final AlertDialog dialog;
    public final boolean flag;
    public final ArrayList list;
    public final int index;
    public final String name;
    public final boolean secondFlag;
}
