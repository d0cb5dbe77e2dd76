/*
 * Creates four helper objects (dialog, cache, nav and bridge) on first request and keeps each in
 * its public field, so later getter calls return that same instance. Every helper is built with
 * the context and ActivityLayout given to the constructor.
 */
package app.home;

import android.content.Context;

import helpers.BridgeHelper;
import helpers.CacheHelper;
import helpers.DialogHelper;
import helpers.NavHelper;
import app.controller.ActivityLayout;

public class HelperFactory {
    /**
     * The fields are public, so writing one directly replaces what the matching getter returns. A
     * field left null makes its getter build a new helper.
     */
    public Context appContext;
    public ActivityLayout presenter;

    public NavHelper navHelper;
    public CacheHelper cacheHelper;

    public DialogHelper dialogHelper;

    public BridgeHelper bridgeHelper;

    public HelperFactory(Context context, ActivityLayout presenter) {
        this.appContext = context;
        this.presenter = presenter;
    }

    public DialogHelper getDialog() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(appContext, presenter);
        }
        return dialogHelper;
    }

    public CacheHelper getCache() {
        if (cacheHelper == null) {
            cacheHelper = new CacheHelper(appContext, presenter);
        }
        return cacheHelper;
    }

    public NavHelper getNav() {
        if (navHelper == null) {
            navHelper = new NavHelper(appContext, presenter);
        }
        return navHelper;
    }

    public BridgeHelper getBridge() {
        if (bridgeHelper == null) {
            bridgeHelper = new BridgeHelper(appContext, presenter);
        }
        return bridgeHelper;
    }
}
