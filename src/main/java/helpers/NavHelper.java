/*
 * Dialog helper with a fixed title and message and one button that only closes it.
 */
package helpers;

import android.app.AlertDialog;
import android.content.Context;

import com.selrenix.face.R;

import app.controller.ActivityLayout;

/**
 * The navigation guide (host 3001): a plain message on how to move through the app, closed by its
 * one button. It dispatches nothing.
 */
public class NavHelper extends HelperDialog {

    public NavHelper(Context context, ActivityLayout layout) {
        super(context, layout);
    }

    @Override
    public AlertDialog create() {
        // The null button listener still dismisses the dialog, and the back key may also cancel
        // it.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_nav_title)
                .setMessage(R.string.dlg_nav_message)
                .setPositiveButton(R.string.dlg_ok, null)
                .create();
    }
}
