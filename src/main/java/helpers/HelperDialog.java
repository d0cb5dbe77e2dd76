/*
 * Base for dialog helpers: show builds the dialog lazily with the subclass's create and reuses it
 * on every later call.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.controller.ActivityLayout;

/**
 * What the four dialog helpers share: the dialog is built once by create and shown again on
 * each show, unless it is showing or the activity is finishing. Buttons dispatch through the
 * layout.
 */
public abstract class HelperDialog {
    public Context context;
    public ActivityLayout layout;
    public AlertDialog dialog;

    public HelperDialog(Context context, ActivityLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    public void show() {
        // A context that is not an Activity skips this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = create();
        }
        // Repeated show calls while the dialog is visible do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Must not return null, because show calls isShowing on the result.
     */
    public abstract AlertDialog create();
}
