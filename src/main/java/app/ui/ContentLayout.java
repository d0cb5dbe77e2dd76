/*
 * Local ContentLayout type that passes its context and command dispatcher unchanged to
 * app.view.ContentLayout.
 */
package app.ui;

import android.content.Context;

import app.controller.CommandDispatcher;

public class ContentLayout extends app.view.ContentLayout {

    public ContentLayout(Context context, CommandDispatcher dispatcher) {
        super(context, dispatcher);
    }
}
