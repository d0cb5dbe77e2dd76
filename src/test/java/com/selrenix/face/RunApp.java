package com.selrenix.face;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README start command (not a test: its name keeps it out of the normal test run):
 *   mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dscreenshot=main-screen.png
 * Starts the stubs/ server, then the app as a user would: Robolectric makes the manifest's
 * application (MyApplication) and this starts the launcher activity the manifest names; then it
 * draws the main screen into the PNG file named by -Dscreenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        TestApp.startServer();
        System.out.println("Server stand-in: " + TestApp.server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // The launcher class is read from the manifest rather than named in code. get(0)
            // throws if no activity answers the launcher intent.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            launcher.setClassName(app, info.activityInfo.name);
            System.out.println("Application " + app.getClass().getName() + ", launcher " + info.activityInfo.name);
            // setup() drives the activity through create, start, resume and becoming visible.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                    .setup().get();
            // Drawing needs a laid-out decor view, and layout can finish on later main-looper
            // passes. await idles the looper until the view has a width, for up to ten seconds.
            TestApp.await(() -> activity.getWindow().getDecorView().getWidth() > 0);

            View decor = activity.getWindow().getDecorView();
            // The screen qualifier of 360x640 dp at xhdpi, which is 2x, makes the screen 720x1280
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Relative names resolve against the working directory. The path is made absolute so
            // that the printed line shows where the file went.
            File file = new File(System.getProperty("screenshot", "main-screen.png")).getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(file)) {
                // The quality value of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ") saved to " + file);
        } finally {
            // Stopped in finally so that a failed launch does not leave the server running.
            TestApp.stopServer();
        }
    }
}
