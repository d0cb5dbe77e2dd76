/*
 * Launcher activity that only supplies its presenter, a HomeController built around this activity.
 */
package com.selrenix.face;

import com.valvilio.base.activity.BaseActivity;

import app.controller.ActivityDelegate;
import app.home.HomeController;

/**
 * The launcher activity: its presenter is HomeController, which builds the screens and shows
 * MainPage.
 */
public class HomeActivity extends BaseActivity<HomeController> {

    @Override
    public ActivityDelegate createPresenter() {
        // A new controller per call, tied to this activity instance.
        return new HomeController(this);
    }
}
