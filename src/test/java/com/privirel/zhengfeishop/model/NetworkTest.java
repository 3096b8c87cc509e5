/*
 * Checks how CommonOkHttpClient joins paths and parameters onto BaseApi.BASE_API, and that
 * requests sent through BasePresenter and through CommonOkHttpClient directly carry the login
 * token, or fail with the text HTTP 401 when nobody is logged in. Both request tests share one
 * view that writes the url and the data or message into a two-slot array, which the tests poll
 * until it is filled.
 */
package com.privirel.zhengfeishop.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.api.BaseApi;
import com.privirel.zhengfeishop.bean.UserPhoneBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataHandle;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataListener;
import com.privirel.zhengfeishop.okhttp.request.RequestParams;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import org.junit.Test;

import java.util.HashMap;

public class NetworkTest extends AppTestBase {

    @Test
    public void pathsJoinToTheBase() {
        BaseApi.BASE_API = "http://10.0.0.1:8080/shop";
        assertEquals("http://10.0.0.1:8080/shop/system/a", CommonOkHttpClient.getUrl("/system/a"));
        // A leading slash makes no difference, and a full URL passes through unchanged.
        assertEquals("http://10.0.0.1:8080/shop/system/a", CommonOkHttpClient.getUrl("system/a"));
        assertEquals("https://other.example/x", CommonOkHttpClient.getUrl("https://other.example/x"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", "t1");
        params.put("skipped", null);
        // The parameter with a null value is left out, and the remaining parameter follows the
        // query already in the path after an ampersand.
        assertEquals("http://10.0.0.1:8080/shop/a?clientType=WAP&token=t1",
                CommonOkHttpClient.getUrl("a?clientType=WAP", params).toString());
    }

    /**
     * Slot 0 receives the url handed back, and slot 1 the phone number or failure message. JUnit
     * makes a new instance per test, so each test starts with both slots null.
     */
    private final String[] result = new String[2];
    private final BaseContract.IBaseView view = new BaseContract.IBaseView() {
        @Override
        public void onSuccess(String url, Object data) {
            result[0] = url;
            result[1] = ((UserPhoneBean) data).getData();
        }

        @Override
        public void onFailUre(String url, String msg) {
            result[0] = url;
            result[1] = msg;
        }
    };

    @Test
    public void tokenGoesWithEveryRequest() {
        loginSeedUser();
        String url = "system/app/user/getmyphone";
        new BasePresenter(view).showGet(url, new HashMap<>(), UserPhoneBean.class, null);
        waitFor(() -> result[0] != null);
        assertEquals("13800000000", result[1]);
        // assertSame checks that the presenter hands back the very String instance it was given,
        // not merely equal text.
        assertSame(url, result[0]);

        UserPhoneBean[] bean = new UserPhoneBean[1];
        // The direct client call, here with a leading slash, must also send the token, so it gets
        // the same phone number back.
        CommonOkHttpClient.get("/system/app/user/getmyphone", new RequestParams(),
                new DisposeDataHandle<>(new DisposeDataListener<UserPhoneBean>() {
                    @Override
                    public void onSuccess(UserPhoneBean b) {
                        bean[0] = b;
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                }, UserPhoneBean.class));
        waitFor(() -> bean[0] != null);
        assertEquals("13800000000", bean[0].getData());
    }

    @Test
    public void missingLoginFailsWithHttp401Text() {
        new BasePresenter(view).showGet("/system/app/user/getmyphone", new HashMap<>(), UserPhoneBean.class, null);
        waitFor(() -> result[1] != null);
        // The trailing space is part of the expected failure text.
        assertEquals("HTTP 401 ", result[1]);

        Object[] reason = new Object[1];
        CommonOkHttpClient.post("system/app/user/getmyphone", new RequestParams(),
                new DisposeDataHandle<>(new DisposeDataListener<UserPhoneBean>() {
                    @Override
                    public void onSuccess(UserPhoneBean b) {
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        reason[0] = reasonObj;
                    }
                }, UserPhoneBean.class));
        waitFor(() -> reason[0] != null);
        // The direct post call reports the failure as a plain string object with the same text as
        // the presenter path.
        assertEquals("HTTP 401 ", reason[0]);
    }
}
