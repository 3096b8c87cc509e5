// Stand-in for the JMessage SDK's basic result callback: code 0 means success, anything else is an error.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public BasicCallback() {
    }

    public abstract void gotResult(int responseCode, String responseMessage);
}
