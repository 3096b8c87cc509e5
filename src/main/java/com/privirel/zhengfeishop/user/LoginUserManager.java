/*
 * Stores the logged-in user's token, login name and user id, plus the IM login result, in the
 * SpUtils key-value store. Reads therefore return whatever the last save wrote. The single
 * instance holds no user fields of its own, and every getter reads the store afresh.
 */
package com.privirel.zhengfeishop.user;

import com.privirel.zhengfeishop.bean.LoginBean;
import com.privirel.zhengfeishop.bean.ThirdLoginResult;
import com.privirel.zhengfeishop.utils.SpUtils;

public class LoginUserManager {
    private static LoginUserManager instance;
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_USER_NAME ="login_user_name";
    private static final String KEY_LOGIN_USER_ID = "login_user_id";
    private static final String KEY_IM_LOGIN_STATE_CODE = "im_login_state_code";
    private static final String KEY_IM_LOGIN_STATE_MSG = "im_login_state_msg";

    private LoginUserManager(){}

    /**
     * Lazily creates the one instance. The second null check inside the class lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static LoginUserManager getInstance(){
        if (instance==null){
            synchronized (LoginUserManager.class){
                if (instance==null){
                    instance=new LoginUserManager();
                }
            }
        }
        return instance;
    }

    public String getToken(){
        return SpUtils.getMinstance().getSp(KEY_TOKEN);
    }

    /**
     * Both saveUserData overloads write the same three keys, so whichever login ran last
     * overwrites the other's token, name and id.
     */
    public void saveUserData(LoginBean loginBean){
        SpUtils.getMinstance().putSp(KEY_TOKEN,loginBean.getToken());
        SpUtils.getMinstance().putSp(KEY_LOGIN_USER_NAME,loginBean.getLoginName());
        SpUtils.getMinstance().putInt(KEY_LOGIN_USER_ID,loginBean.getUserId());

    }

    /**
     * The third-party form reads its values from thirdLoginResult.data rather than from getters.
     */
    public void saveUserData(ThirdLoginResult thirdLoginResult){
        SpUtils.getMinstance().putSp(KEY_TOKEN,thirdLoginResult.data.token);
        SpUtils.getMinstance().putSp(KEY_LOGIN_USER_NAME,thirdLoginResult.data.loginName);
        SpUtils.getMinstance().putInt(KEY_LOGIN_USER_ID,thirdLoginResult.data.userId);
    }

    /**
     * Stores the IM login result code and message under separate keys.
     */
    public void saveImLoginState(int code, String msg) {
        SpUtils.getMinstance().putSp(KEY_IM_LOGIN_STATE_MSG, msg);
        SpUtils.getMinstance().putInt(KEY_IM_LOGIN_STATE_CODE, code);
    }

    public int getImLoginStateCode(){
       return  SpUtils.getMinstance().getInt(KEY_IM_LOGIN_STATE_CODE);
    }

    public boolean isLoginImSuccess(){
      // A stored code of 0 counts as a successful IM login; any other stored value does not.
      return getImLoginStateCode()==0;
    }

    public String getLoginUserName(){
      return SpUtils.getMinstance().getSp(KEY_LOGIN_USER_NAME);
    }

    public int getLoginUserId(){
       return SpUtils.getMinstance().getInt(KEY_LOGIN_USER_ID);
    }


}
