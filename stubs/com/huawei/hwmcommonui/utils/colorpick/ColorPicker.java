/* Stand-in for the common UI module's ColorPicker: the dominant colour of a bitmap. */
package com.huawei.hwmcommonui.utils.colorpick;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a bitmap's dominant colour off the main thread and calls back on the main thread.
 */
public final class ColorPicker {
    private static final int SAMPLES_PER_SIDE = 64;

    private static final int CHANNEL_MASK = 0xF0;

    private ColorPicker() {
    }

    /**
     * Finds the most frequent colour of the bitmap (opaque pixels, channels rounded to 16 steps).
     *
     * @param bitmap the bitmap
     * @param callback onSuccess(colour), or onFailed for a null or fully transparent bitmap
     */
    public static void pickThemeColor(Bitmap bitmap, HwmCallback<Integer> callback) {
        Observable.fromCallable(() -> dominantColor(bitmap))
            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback::onSuccess, throwable -> callback.onFailed(-1, String.valueOf(throwable)));
    }

    private static int dominantColor(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("no bitmap");
        }
        int stepX = Math.max(1, bitmap.getWidth() / SAMPLES_PER_SIDE);
        int stepY = Math.max(1, bitmap.getHeight() / SAMPLES_PER_SIDE);
        Map<Integer, Integer> counts = new HashMap<>();
        Integer best = null;
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) < CHANNEL_MASK) {
                    continue;
                }
                int color = Color.rgb(Color.red(pixel) & CHANNEL_MASK, Color.green(pixel) & CHANNEL_MASK,
                    Color.blue(pixel) & CHANNEL_MASK);
                int count = counts.merge(color, 1, Integer::sum);
                if (best == null || count > counts.get(best)) {
                    best = color;
                }
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("no opaque pixel");
        }
        return best;
    }
}
