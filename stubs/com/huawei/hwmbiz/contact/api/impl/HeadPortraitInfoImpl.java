/* Stand-in for the biz module's HeadPortraitInfoImpl: avatar files named in the directory server's data. */
package com.huawei.hwmbiz.contact.api.impl;

import android.content.Context;

import com.huawei.hwmbiz.contact.server.ServerData;

import io.reactivex.Observable;

import java.io.File;
import java.util.NoSuchElementException;

/**
 * Paths of the users' avatar files.
 */
public class HeadPortraitInfoImpl {
    private static final HeadPortraitInfoImpl INSTANCE = new HeadPortraitInfoImpl();

    private HeadPortraitInfoImpl() {
    }

    /**
     * @param context any context (unused)
     * @return the avatar service
     */
    public static HeadPortraitInfoImpl getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The avatar file of a user, "downloaded" from the server.
     *
     * @param account the user's account
     * @return its path; an error when the user has none
     */
    public Observable<String> getAvatarPath(String account) {
        return Observable.fromCallable(() -> {
            File avatar = ServerData.get().getAvatar(account);
            if (avatar == null) {
                throw new NoSuchElementException("no avatar for " + account);
            }
            return avatar.getPath();
        });
    }

    /**
     * The avatar file of a user, if there is one.
     *
     * @param account the user's account
     * @return its path, or "" when there is none
     */
    public Observable<String> getAvatarPathLocal(String account) {
        return Observable.fromCallable(() -> {
            File avatar = ServerData.get().getAvatar(account);
            return avatar == null ? "" : avatar.getPath();
        });
    }
}
