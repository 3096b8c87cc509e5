// Stand-in for the JMessage SDK's user info: a user of the in-process IM, known by user name, with the nickname
// it was registered with; it has no avatar.
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {

    private final String userName;
    /** Empty unless the user was registered with one (ImStore.register). */
    volatile String nickname = "";

    UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppKey() {
        return ImStore.APP_KEY;
    }

    /** Media id of the avatar; null, as no user has one. */
    public String getAvatar() {
        return null;
    }

    /** Null, as no user has an avatar. */
    public File getAvatarFile() {
        return null;
    }

    /** Answers 0 "Success" with a null bitmap on the main thread. */
    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "Success", null);
            }
        });
    }

    @Override
    public String toString() {
        return "UserInfo(" + userName + ")";
    }
}
