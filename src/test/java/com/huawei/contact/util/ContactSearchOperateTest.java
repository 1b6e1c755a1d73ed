/*
 * Checks the search debounce in ContactSearchOperate: each new word restarts the wait, and the
 * listener receives only the word left standing once the pause has passed.
 */
package com.huawei.contact.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Search as you type: only the last word typed within the pause is searched.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchOperateTest {
    @Test
    public void onlyTheLastWordWithinThePauseIsHandedOn() {
        List<String> words = new ArrayList<>();
        ContactSearchOperate operate = new ContactSearchOperate(Looper.getMainLooper());
        operate.setListener(words::add);

        operate.optionSearch("a");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Arriving 100 ms after "a", this word restarts the wait, so "a" never fires.
        operate.optionSearch("al");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        operate.optionSearch("ali");
        // "al" had 250 ms and did not fire, so the pause is longer than 250 ms.
        assertEquals(0, words.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Within 300 ms of the last word, only "ali" is delivered, so the pause is at most 300 ms.
        assertEquals(List.of("ali"), words);
    }
}
