/*
 * Tests the login screen against the test server. typed fills the phone and password fields and
 * taps login. A good login is judged by what SpUtils stored and which activity starts next, while
 * refusals are judged by the toast and by nothing being stored or sent. A unionid extra makes the
 * page log in without anything typed.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Starts a fresh login page on every call, so one test can make several attempts, each on its
     * own activity.
     */
    private LoginActivity typed(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.tv_login);
        return login;
    }

    @Test
    public void loginSavesUserAndOpensMain() {
        LoginActivity login = typed("13800000000", "abc123");
        // The page finishing marks the end of a successful login, after which the stored values
        // are read.
        waitFor(login::isFinishing);
        SpUtils sp = SpUtils.getMinstance();
        assertTrue(sp.getSp("token").length() > 0);
        assertEquals("13800000000", sp.getSp("login_user_name"));
        // The seed user's id is stored as the int 1 under login_user_id.
        assertEquals(1, sp.getInt("login_user_id"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = typed("13800000000", "wrong1");
        waitForToast("手机号或密码错误");
        // A refused login leaves the token as the empty string and the page open.
        assertEquals("", SpUtils.getMinstance().getSp("token"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothing() {
        // Empty fields are refused on the client with a toast, checked right after each tap, so
        // the server's request count stays at 0 across both attempts.
        typed("", "abc123");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        typed("13800000000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount());
    }

    @Test
    public void wechatUnionidLogsIn() {
        // A unionid extra alone, with no typed fields, logs in the bound seed user.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("unionid", "demo-wechat-unionid-0001"));
        waitFor(login::isFinishing);
        assertEquals("13800000000", SpUtils.getMinstance().getSp("login_user_name"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void unboundUnionidIsRefused() {
        start(LoginActivity.class, new Intent().putExtra("unionid", "nobody"));
        waitForToast("该账号未绑定，请先用手机号登录后绑定");
    }

    @Test
    public void linksOpenForgotPasswordAndPolicies() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_pwd);
        assertEquals(ChangePwdActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        click(login, R.id.tv_privacy);
        // Both policy links start pages told apart only by the whichHtml extra.
        assertEquals("protity", nextStarted(login).getStringExtra("whichHtml"));
        click(login, R.id.tv_regist_agreement);
        assertEquals("regist", nextStarted(login).getStringExtra("whichHtml"));
    }
}
