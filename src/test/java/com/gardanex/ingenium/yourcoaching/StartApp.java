package com.gardanex.ingenium.yourcoaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHello;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

/**
 * The start command (see README; not part of the test run): starts the backend stand-in on this
 * machine, runs the launcher ActivityHello, follows the screens it moves on to, then prints the
 * screen reached with its visible texts and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendTest.runAsOnADevice();
        Backend backend = Backend.start();
        System.setProperty("root_url", backend.rootUrl());
        try {
            Activity activity = Robolectric.buildActivity(ActivityHello.class).setup().get();
            while (true) {
                for (int i = 0; i < 60; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(10);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) break;
                System.out.println("SCREEN moves on to " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("SCREEN reached: " + activity.getClass().getName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SCREEN picture: " + png.getAbsolutePath());
        } finally {
            backend.stop();
            System.clearProperty("root_url");
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("SCREEN text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
