package cn.jpush.im.android.api;

/**
 * Lets tests and the device console post an IM event (login state change, notification click …) to the
 * app's receivers.
 */
public class EventPoster {
    public static void post(Object event) {
        EventDispatch.post(event);
    }
}
