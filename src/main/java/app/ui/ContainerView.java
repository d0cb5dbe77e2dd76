/*
 * Thin subclass of RootLayout that passes its context and input event handler straight to the
 * parent constructor.
 */
package app.ui;

import android.content.Context;

import app.controller.InputEventHandler;

import app.view.RootLayout;

public class ContainerView extends RootLayout {

    public ContainerView(Context context, InputEventHandler eventHandler) {
        super(context, eventHandler);
    }

}
