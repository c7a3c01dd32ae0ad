/*
 * Has no assertions and passes whenever nothing throws. It boots Launcher against a local
 * AppServer and polls until Launcher asks to start another activity. It then builds that activity
 * from the same intent, prints the visible text of its view tree and renders the decor view to a
 * PNG. Native graphics mode is what makes the drawing produce real pixels.
 */
package com.dw.btime.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, as the host does it: the server stand-in on 127.0.0.1, the app's host setting pointed
 * at it, then the Application and Launcher under Robolectric, following to the screen Launcher
 * opens. Prints that screen's visible text and writes target/start.png.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        server.start();
        try {
            // The Config already exists because MyApplication built the engine at startup; only
            // the host changes, so Launcher talks to the local server.
            BTEngine.singleton().getConfig().setHost(server.getBaseUrl());
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            Intent next = null;
            // Runs up to 100 rounds of 50 ms real sleep plus 100 ms of looper time, so about 5
            // seconds of wall-clock time pass before giving up.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                next = shadowOf(launcher).getNextStartedActivity();
            }
            // If no screen was started, the run ends without failing.
            if (next == null) {
                System.out.println("Launcher opened no screen");
                return;
            }
            // The intent names the class as a string; Class.forName turns it back into an Activity
            // subclass for buildActivity.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screenClass =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The intent is passed through, so the screen sees the extras Launcher set.
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + screenClass.getSimpleName());
            View root = screen.getWindow().getDecorView();
            printText(root);
            // Uses the decor view's laid-out size, which is only non-zero because the screen was
            // made visible above.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            // try-with-resources closes the file even if compress throws; the quality value of 100
            // has no effect on PNG output.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printText(View view) {
        // A hidden view is skipped together with its whole subtree, so only on-screen text is
        // printed, depth first.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
