/*
 * Receives WeChat's callback after a login-authorization or share request. For a successful login
 * it exchanges the returned code for an access token and openid, then fetches the user's profile
 * to get the unionid. Both HTTP calls go through the presenter, whose results come back to
 * onSuccess or onFailUre on this activity. The order is onCreate, onResp, onSuccess with a token
 * bean, then onSuccess with a profile bean. The unionid is then handed to the bind-account or
 * login screen, and the activity finishes.
 */
package com.privirel.zhengfeishop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privirel.zhengfeishop.activity.BindAccountActivity;
import com.privirel.zhengfeishop.activity.LoginActivity;
import com.privirel.zhengfeishop.bean.WXGetOpenIdBean;
import com.privirel.zhengfeishop.bean.WXInfoBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, BaseContract.IBaseView {
    private IWXAPI iwxapi;
    private String openid;
    private String unionid;
    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as its view, which is how the GET results below arrive
        // in onSuccess and onFailUre.
        presenter=new BasePresenter(this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Passing this as the handler routes the WeChat result carried by the launching intent to
        // onResp below.
        iwxapi.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("onReq", "onError");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Denial, cancellation and any unlisted error code end the activity at once; only ERR_OK
        // goes on to check which kind of request is being answered.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e("ok___ok", "ok_jujue");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e("ok___ok", "ok_quxiao");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.e("ok___ok", "ok");
                switch ((baseResp.getType())) {
                    // login authorization response
                    case 1: {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("appid", "YOUR_WX_APP_ID");
                        map.put("secret", "YOUR_WX_APP_SECRET");
                        // The cast relies on type 1 meaning a SendAuth.Resp; its one-time code is
                        // what the token endpoint exchanges.
                        map.put("code",((SendAuth.Resp)baseResp).code);
                        map.put("grant_type", "authorization_code");
                        presenter.showGet("https://api.weixin.qq.com/sns/oauth2/access_token",map,WXGetOpenIdBean.class,this);
                        break;
                    }
                    // message share response
                    case 2: {
                        finish();
                        break;
                    }

                    default:
                        break;
                }
                break;
            default:
                finish();
                break;
        }
    }
    @Override
    public void onSuccess(String type, Object t) {
        // One callback receives both requests' results, told apart by bean class: the token result
        // starts the profile request, and the profile result ends the flow.
        if (t instanceof  WXGetOpenIdBean){
            String openid=((WXGetOpenIdBean) t).getOpenid();
            String access_token=((WXGetOpenIdBean) t).getAccess_token();
            Log.e("openid", openid+"");
            HashMap<String, Object> map = new HashMap<>();
            map.put("openid",openid);
            map.put("access_token",access_token);
            presenter.showGet("https://api.weixin.qq.com/sns/userinfo",map,WXInfoBean.class,this);
        }else if(t instanceof  WXInfoBean){
           String unionid=((WXInfoBean) t).getUnionid();
            // A non-null static reference to the bind screen sends the unionid there instead of to
            // the login screen.
            if (BindAccountActivity.accountActivity!=null){
                Intent  intent = new Intent(WXEntryActivity.this,BindAccountActivity.class);
                intent.putExtra("unionid",unionid);
                startActivity(intent);
                finish();
            }else {
                Intent  intent = new Intent(WXEntryActivity.this,LoginActivity.class);
                intent.putExtra("unionid",unionid);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onFailUre(String type, String msg) {
        // A failure of either request closes the activity without opening another screen.
        Log.e("onFailUre", type + ": " + msg);
        finish();
    }
}
