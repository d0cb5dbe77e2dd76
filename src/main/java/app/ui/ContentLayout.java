package app.ui;

import android.content.Context;

import app.controller.CommandDispatcher;

import f3.BaseContentLayout;

public class ContentLayout extends BaseContentLayout {

    public ContentLayout(Context context, CommandDispatcher dispatcher) {
        super(context, dispatcher);
    }
}
