/*
 * Dialog helper offering three choices, each of which dispatches its own code through the layout
 * with no payloads. The dialog closes itself after any button.
 */
package helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selrenix.face.R;

import app.controller.ActivityLayout;

/**
 * The comment guide (host 3002, back on the main screen): rate dispatches 3007, feedback 3006,
 * exit 3008. Cancelling it (back key) keeps the app open.
 */
public class CacheHelper extends HelperDialog {

    public CacheHelper(Context context, ActivityLayout layout) {
        super(context, layout);
    }

    @Override
    public AlertDialog create() {
        // Built once per helper by HelperDialog.show, so these listeners serve every later
        // showing.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_comment_title)
                .setMessage(R.string.dlg_comment_message)
                .setPositiveButton(R.string.dlg_comment_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // AlertDialog calls this before it dismisses itself, so the dispatch runs
                        // while the dialog is still showing.
                        layout.dispatch(3007, null, null);
                    }
                })
                .setNeutralButton(R.string.dlg_comment_feedback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        layout.dispatch(3006, null, null);
                    }
                })
                .setNegativeButton(R.string.dlg_comment_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Cancelling with the back key or an outside touch runs none of these
                        // listeners, so no code is dispatched.
                        layout.dispatch(3008, null, null);
                    }
                })
                .create();
    }
}
