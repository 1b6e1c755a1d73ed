package com.huawei.contact;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmsdk.NativeSDK;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the detail and edit-contact tests share: the server's data, Rx on the test thread, taps by
 * text; portrait files for the list tests too.
 */
final class DetailTestSupport {
    /** The signed-in user, one colleague, a China-site corporation with PSTN and plain SIP calls. */
    static final String SERVER_DATA = "{\"me\": {\"account\": \"zhangwei\", \"name\": \"张伟\"},"
        + "\"corporation\": {\"chinaSite\": true, \"enablePstn\": true, \"callType\": %d,"
        + " \"callbackNumber\": \"+8613800000001\"},"
        + "\"departments\": [{\"code\": \"1\", \"name\": \"Example\", \"parentCode\": \"\"},"
        + " {\"code\": \"101\", \"name\": \"研发部\", \"parentCode\": \"1\"}],"
        + "\"users\": [{\"account\": \"zhangwei\", \"name\": \"张伟\", \"deptCodes\": [\"1\"],"
        + " \"bindNum\": \"+99111000001\"},"
        + " {\"account\": \"lina\", \"name\": \"李娜\", \"deptCodes\": [\"101\"],"
        + " \"mobile\": \"+8613800000002\", \"bindNum\": \"+99111000002\", \"email\": \"lina@example.com\","
        + " \"title\": \"Team Leader\", \"address\": \"Building A\", \"company\": \"Example\","
        + " \"vmrId\": \"9001000002\"%s}]}";

    private DetailTestSupport() {
    }

    /**
     * Writes the server data (call type, extra fields of lina) and runs Rx on the test thread.
     */
    static void start(File folder, int callType, String linaExtra) throws IOException {
        File data = new File(folder, "server-data.json");
        Files.write(data.toPath(), String.format(SERVER_DATA, callType, linaExtra).getBytes(StandardCharsets.UTF_8));
        System.setProperty(ServerData.PROPERTY, data.getPath());
        ServerData.reset();
        NativeSDK.reset();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** Undoes {@link #start}. */
    static void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        NativeSDK.reset();
        System.clearProperty(ServerData.PROPERTY);
        ServerData.reset();
    }

    /** Writes a small portrait PNG of one colour. */
    static void portrait(File file, int color) throws IOException {
        Bitmap portrait = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            portrait.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the view under root that shows this text. */
    static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /** The view under root that shows this text (its clickable parent, if it has one), or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.isClickable() || !(root.getParent() instanceof View) ? root : (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
