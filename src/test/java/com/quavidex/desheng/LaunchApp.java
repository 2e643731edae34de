package com.quavidex.desheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavidex.desheng.main.activity.SplashActivity;
import com.quavidex.desheng.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on a machine without Android: starts the API stand-in, launches SplashActivity
 * (with DeshengApp from the manifest) in Robolectric, lets the 1.5 s splash run out, then prints the
 * texts of the screen it lands on and saves it as a PNG. Surefire's default includes skip it:
 *   mvn -B test -Dtest=LaunchApp [-Dshot=target/launch.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        // Set before SplashActivity is built, so the value is already in place when start-up code
        // runs.
        System.setProperty("desheng.baseUrl", server.baseUrl());
        try {
            Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
            Intent next = null;
            // Up to 100 passes 50 ms apart, about 5 s of real time; each sleep lets background
            // threads post, and idle() runs whatever reached the main looper.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("== splash routed to " + (next == null ? "nothing" : next.getComponent().getClassName()));
            // Loaded by name so that whichever screen the splash chose can be built; setup() takes
            // it through create, start and resume.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getName());
            dump(root, "  ");
            // The qualifiers give a 360×640 dp screen at xhdpi (2×), i.e. 720×1280 px, and NATIVE
            // graphics mode makes draw() produce real pixels.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            String shot = System.getProperty("shot", "target/launch.png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + shot + "; API stand-in saw app/download " + server.count("app/download")
                    + ", times " + server.count("times"));
        } finally {
            server.stop();
        }
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Skips an invisible view together with its subtree, prints containers and text views (an
     * empty TextView prints ""), and indents each level two more spaces.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!text.isEmpty() || v instanceof ViewGroup) System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
