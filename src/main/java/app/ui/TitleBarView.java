/*
 * Title bar that adds nothing to BaseTitleBarView and passes its context and callback straight
 * through.
 */
package app.ui;

import android.content.Context;

import h3.TitleBarParams;

import z2.BaseTitleBarView;

public class TitleBarView extends BaseTitleBarView {

    public TitleBarView(Context context, TitleBarParams callback) {
        super(context, callback);
    }
}
