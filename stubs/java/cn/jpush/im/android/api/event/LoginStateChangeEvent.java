// Stand-in for the JMessage SDK's login state change event (e.g. logged in elsewhere); never posted by the in-process IM itself.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {

    private final UserInfo myInfo;

    public LoginStateChangeEvent(UserInfo myInfo) {
        this.myInfo = myInfo;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }
}
