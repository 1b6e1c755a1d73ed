package com.huawei.hwmclink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwmfoundation.utils.route.Router;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app (not a test; it asserts nothing): starts the launcher, or opens the router URL
 * given as -Durl through Router.openUrl and starts the activity that was started, lets the main
 * looper run, prints each visible text of the screen, one a line, and writes the window as
 * target/screen.png. The stand-in server's data file is the system property
 * contact.server.data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppRunner {
    private static final String SCREEN = "target/screen.png";

    /**
     * Starts the app, prints the screen's texts and writes the PNG.
     *
     * @throws Exception when the activity cannot be found or the PNG cannot be written
     */
    @Test
    public void run() throws Exception {
        // Background work runs at once, so that the screen is complete when the looper is idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            Activity activity = start(System.getProperty("url", ""));
            if (activity == null) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            System.out.println("---- screen of " + activity.getClass().getName());
            printTexts(decor);
            System.out.println("---- " + writePng(decor));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private static Activity start(String url) throws ClassNotFoundException {
        if (url.isEmpty()) {
            return Robolectric.buildActivity(ContactHomeActivity.class).setup().get();
        }
        Router.openUrl(url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            System.out.println("---- no activity was started for " + url);
            return null;
        }
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static String writePng(View decor) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(SCREEN);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
