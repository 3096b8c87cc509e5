// Stand-in for the JMessage SDK's message content types; the in-process IM only produces text.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, video, file, custom, eventNotification, prompt, unknown
}
