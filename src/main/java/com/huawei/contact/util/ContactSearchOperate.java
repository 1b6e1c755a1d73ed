/*
 * Debounces search input. Each optionSearch call stores the latest keyword and restarts a 300 ms
 * timer on a handler bound to the given Looper. When the timer fires, the handler is sent a
 * message, and handleMessage passes the stored keyword to the listener.
 */
package com.huawei.contact.util;

import android.os.Looper;
import android.os.Message;

import com.huawei.contact.handler.ContactSearchHandler;

public class ContactSearchOperate implements ContactSearchHandler.MessageHandler{
    private static final int INTERVAL_TIME = 300;//搜索需要300毫秒间隔
    private ContactSearchHandler mHandler;
    private ISearchListener mListener;
    private MyRunnable myRunnable = new MyRunnable();

    private String currentWord;

    public ContactSearchOperate(Looper looper){
        mHandler = new ContactSearchHandler(looper, this);
    }

    /**
     * Typing "a" and then "ab" within 300 ms cancels the first post, so the listener gets a single
     * callback with "ab".
     */
    public void optionSearch(String keyWord){
        this.currentWord = keyWord;
        if(myRunnable != null){
            mHandler.removeCallbacks(myRunnable);
        }
        mHandler.postDelayed(myRunnable, INTERVAL_TIME);
    }


    public void setListener(ISearchListener listener){
        this.mListener = listener;
    }
    @Override
    public void handleMessage(Message msg) {
        // With no listener set, the fired search is dropped.
        if(mListener!=null){
            mListener.getKeyword(currentWord);
        }
    }

    public interface ISearchListener{
        void getKeyword(String keyWord);
    }

    private class MyRunnable implements Runnable{

       
        @Override
        public void run() {
            // handleMessage does not read the message code, so any value would trigger the
            // callback.
            ContactSearchOperate.this.mHandler.sendEmptyMessage(1);
        }
    }
}
