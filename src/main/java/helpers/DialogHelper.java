/*
 * Dialog helper for a choice that cannot be cancelled. Its two buttons dispatch their codes
 * through the layout, and createContent adds a message with two underlined links built by
 * createLink. Each link closes the dialog and then dispatches its own code. HelperDialog.show
 * assigns dialog before showing it, so the field is set whenever a link can be clicked.
 */
package helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.face.R;

import app.controller.ActivityLayout;

/**
 * The agreement dialog (host 3003). Agree dispatches 3009, disagree 3008; the two links close the
 * dialog and dispatch 3010 (user agreement) and 3011 (privacy policy). It cannot be cancelled:
 * the user has to choose.
 */
public class DialogHelper extends HelperDialog {
    /**
     * Hold the link views from the most recent createContent call; create runs once per helper, so
     * normally this happens once.
     */
    public TextView userAgreementLink;
    public TextView privacyPolicyLink;

    public DialogHelper(Context context, ActivityLayout layout) {
        super(context, layout);
    }

    @Override
    public AlertDialog create() {
        // Back key and outside touch cannot close it; only a button or a link does.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_agreement_title)
                .setView(createContent())
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        layout.dispatch(3009, null, null);
                    }
                })
                .setNegativeButton(R.string.dlg_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        layout.dispatch(3008, null, null);
                    }
                })
                .create();
    }

    public final View createContent() {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated to int: at density 1.5 this gives 30 px on the sides and 15 px on top, with no
        // bottom padding.
        int pad = (int) (20 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad / 2, pad, 0);

        TextView message = new TextView(context);
        message.setText(R.string.dlg_agreement_message);
        // The one-argument setTextSize works in sp, so the size follows the user's font scale.
        message.setTextSize(15);
        content.addView(message);

        LinearLayout links = new LinearLayout(context);
        links.setOrientation(LinearLayout.HORIZONTAL);
        links.setGravity(Gravity.CENTER_HORIZONTAL);
        links.setPadding(0, pad / 2, 0, 0);
        userAgreementLink = createLink(R.string.dlg_agreement_user_link, 3010);
        privacyPolicyLink = createLink(R.string.dlg_agreement_privacy_link, 3011);
        links.addView(userAgreementLink);
        links.addView(privacyPolicyLink);
        content.addView(links);
        return content;
    }

    private TextView createLink(int text, final int code) {
        TextView link = new TextView(context);
        link.setText(text);
        link.setTextSize(15);
        link.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        // OR keeps the flags the view already has and adds only the underline.
        link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // 8 dp of padding on every side enlarges the touch area, e.g. 16 px at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        link.setPadding(pad, pad, pad, pad);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens above the main screen; back from it shows the dialog again.
                dialog.dismiss();
                // The code is the final parameter captured for each link, so each link sends its
                // own value.
                layout.dispatch(code, null, null);
            }
        });
        return link;
    }
}
