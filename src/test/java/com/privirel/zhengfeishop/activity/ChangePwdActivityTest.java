/*
 * Tests the password reset screen. A code sent by SMS through the test server must match before
 * the new password is saved, and the password rules are enforced on the screen before any request
 * is made.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.ShopState;

import org.junit.Test;

public class ChangePwdActivityTest extends AppTestBase {

    private void type(ChangePwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void resetWithSmsCode() {
        ChangePwdActivity screen = start(ChangePwdActivity.class);
        type(screen, R.id.phone_edamend, "13800000000");
        click(screen, R.id.send_code_amend);
        waitForToast("验证码已发送");
        // The server keeps the last code it sent to each number, so the test reads it instead of
        // receiving a real SMS.
        String code = server.lastSmsCode("13800000000");

        type(screen, R.id.password_eddetails, "new456");
        type(screen, R.id.affirm_password_eddetails, "new456");
        // Picks a code that always differs from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(screen, R.id.verification_code_edamend, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.confirm_text);
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());

        click(screen, R.id.send_code_amend);
        waitForToast("验证码已发送");
        type(screen, R.id.verification_code_edamend, server.lastSmsCode("13800000000"));
        click(screen, R.id.confirm_text);
        waitForToast("修改成功");
        assertTrue(screen.isFinishing());
        // The server stores the password as its MD5 digest, so the check hashes the expected value
        // the same way.
        assertEquals(ShopState.md5("new456"), server.state().userByPhone("13800000000").password);
    }

    @Test
    public void passwordRulesCheckedBeforeSending() {
        ChangePwdActivity screen = start(ChangePwdActivity.class);
        type(screen, R.id.phone_edamend, "13800000000");
        type(screen, R.id.verification_code_edamend, "123456");
        type(screen, R.id.password_eddetails, "abcdef");
        click(screen, R.id.confirm_text);
        waitForToast("密码不可为单一的字母或数字");
        type(screen, R.id.password_eddetails, "abc123");
        type(screen, R.id.affirm_password_eddetails, "abc124");
        click(screen, R.id.confirm_text);
        waitForToast("两次密码不一致");
        // A zero request count shows both rule failures were caught before anything was sent.
        assertEquals(0, server.requestCount());
    }
}
