package com.selrenix.face;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.home.HomeController;
import server.FaceServer;

/**
 * Test helpers: the stand-in server on a free port (the app's server setting points at it), the
 * started launcher activity, and waiting for work that comes back to the main looper.
 */
public final class TestApp {
    public static FaceServer server;
    public static Path settings;
    /** The launched activity's lifecycle, for pausing and stopping it while another activity is in front. */
    public static ActivityController<HomeActivity> controller;

    private TestApp() {
    }

    /** Starts the server on a copy of stubs/server/settings.json that a test may rewrite. */
    public static FaceServer startServer() throws Exception {
        // Each start makes a fresh temp copy, so one test's rewrites never reach the checked-in
        // stub or the next test.
        settings = Files.createTempFile("settings", ".json");
        Files.copy(Paths.get("stubs/server/settings.json"), settings, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the system pick a free port. The resulting URL is published through the
        // face.server.url system property, which is where the app's server setting points.
        server = FaceServer.start(0, settings.toString());
        System.setProperty("face.server.url", server.url());
        return server;
    }

    public static void stopServer() {
        // The null check lets a test stop the server early and still call stopServer again in
        // tearDown.
        if (server != null) {
            server.close();
            server = null;
        }
    }

    /** MyApplication has run (Robolectric makes the manifest's application); this starts the launcher. */
    public static HomeActivity launch() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the work that setup posted to the main looper before handing back the activity.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    public static HomeController home(HomeActivity activity) {
        // The presenter is cast, so this throws if the activity holds some other presenter type.
        return (HomeController) activity.presenter;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The pause gives other threads time to post to the looper. The loop returns true at
            // the first passing check, or false once ten seconds have passed.
            Thread.sleep(20);
        }
        return false;
    }
}
