// Stand-in for the JMessage SDK's avatar callback; the in-process IM has no avatars, so the bitmap is null.
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

public abstract class GetAvatarBitmapCallback {

    public GetAvatarBitmapCallback() {
    }

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
