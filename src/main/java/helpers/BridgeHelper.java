/*
 * Dialog helper whose dialog is a fixed title and message with a single close button.
 */
package helpers;

import android.app.AlertDialog;
import android.content.Context;

import com.selrenix.face.R;

import app.controller.ActivityLayout;

/**
 * The bridge notice (host 3000): a plain "switching, please wait" message while the app hands
 * over to another screen, closed by its one button. It dispatches nothing.
 */
public class BridgeHelper extends HelperDialog {

    public BridgeHelper(Context context, ActivityLayout layout) {
        super(context, layout);
    }

    @Override
    public AlertDialog create() {
        // A null listener still closes the dialog on click, and the back key can cancel it because
        // it stays cancelable.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_bridge_title)
                .setMessage(R.string.dlg_bridge_message)
                .setPositiveButton(R.string.dlg_close, null)
                .create();
    }
}
