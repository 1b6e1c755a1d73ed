/* Stand-in for the biz module's MyInfoCache: the signed-in user, from the directory server's data. */
package com.huawei.hwmbiz.contact.cache;

import android.content.Context;

import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.contact.server.ServerData;

import io.reactivex.Observable;

import java.util.NoSuchElementException;

/**
 * The signed-in user.
 */
public class MyInfoCache {
    private static final MyInfoCache INSTANCE = new MyInfoCache();

    private MyInfoCache() {
    }

    /**
     * @param context any context (unused)
     * @return the cache
     */
    public static MyInfoCache getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The signed-in user at once.
     *
     * @return the user, null when nobody is signed in
     */
    public MyInfoModel getMyInfoCacheSyn() {
        return ServerData.get().getMyInfo();
    }

    /**
     * The signed-in user, loaded if needed.
     *
     * @return the user; an error when nobody is signed in
     */
    public Observable<MyInfoModel> getCacheDataAsyncBlock() {
        return Observable.fromCallable(() -> {
            MyInfoModel me = ServerData.get().getMyInfo();
            if (me == null) {
                throw new NoSuchElementException("nobody is signed in");
            }
            return me;
        });
    }
}
