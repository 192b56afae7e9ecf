/*
 * Drives the app from its launch intent through every activity it goes on to start, then renders
 * the last window and any showing dialog into one PNG. Main-looper idling between steps lets
 * queued work and network callbacks land before the next activity is built.
 */
package com.britevel.accelerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's run command (`bash build.sh run`): starts the launcher activity as the host would,
 * with the API server replacement started in-process (TestMyApplication), idles until it settles,
 * prints the activity in front and writes its window to target/app-run.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for this package's launcher intent, so the start screen is
        // whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("API server: " + System.getProperty("accelerator.baseUrl"));
        System.out.println("Launching " + launch.getComponent().getClassName());
        Activity front = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Thirty rounds of 100 ms of looper time, each followed by a 20 ms real sleep, give 3 s of
        // simulated time with real pauses for background threads to post back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // Follows chains of starts: each newly started activity is built and idled for 2 s, and
        // the loop ends when nothing more is started, leaving front as the last one.
        while (next != null) {
            front = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("In front: " + front.getClass().getName());
        View decor = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog showing: " + dialog.getClass().getName());
            // Centres the dialog on the screen bitmap: a 900 x 600 dialog on a 1080 x 1920 window
            // is drawn at offset 90, 660.
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/app-run.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/app-run.png");
    }
}
