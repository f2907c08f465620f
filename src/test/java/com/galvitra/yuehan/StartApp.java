package com.galvitra.yuehan;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.galvitra.yuehan.app.Activity.ScrollPageActivity;

import java.io.File;

import backend.Backend;

/**
 * The start command: starts the backend's stand-in, launches the app from its launcher in
 * Robolectric, lets its own start chain run, then prints the screen it reached with its texts
 * and writes target/screen.png. On a first run the intro pages come first: it passes them as a
 * new user does. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.startForApp();
        Activity screen = Host.launch(2500);
        if (screen instanceof ScrollPageActivity) {
            report(screen);
            screen.findViewById(R.id.btn_scroll_page_pass).performClick();
            screen = Host.follow(screen, 500);
        }
        report(screen);
        File png = new File("target/screen.png");
        Host.screenshot(screen.getWindow().getDecorView(), png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void report(Activity screen) {
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
