package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.selrenix.face.R;

import app.controller.ActivityLayout;

/**
 * The navigation guide (host 3001): a plain message on how to move through the app, closed by its
 * one button. It dispatches nothing.
 */
public class NavHelper {
    public Context context;
    public ActivityLayout layout;
    public AlertDialog dialog;

    public NavHelper(Context context, ActivityLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.dlg_nav_title)
                    .setMessage(R.string.dlg_nav_message)
                    .setPositiveButton(R.string.dlg_ok, null)
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
