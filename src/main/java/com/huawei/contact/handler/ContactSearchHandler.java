/*
 * A Handler that forwards each message, on the looper it was built with, to a MessageHandler held
 * only by a weak reference. The handler therefore does not keep the receiver alive, and once the
 * receiver is collected, messages are dropped without notice.
 */
package com.huawei.contact.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that hands its messages to a MessageHandler, held weakly.
 */
public class ContactSearchHandler extends Handler {
    private final WeakReference<MessageHandler> mHandler;

    public ContactSearchHandler(Looper looper, MessageHandler handler) {
        super(looper);
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = mHandler.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    public interface MessageHandler {
        void handleMessage(Message msg);
    }
}
