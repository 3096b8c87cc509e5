/*
 * Drives the account safety screens against the local server. Each test logs the seed user in,
 * opens a row that leads to AmendPasswordActivity and has a code sent to the seed user's phone. It
 * then reads that code back from the server to finish. One test changes the password after first
 * trying a wrong code. The other confirms the old phone, moves on to AlterPhoneActivity, rejects
 * the unchanged number and switches to a new one. It then checks the stored user.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.ShopState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountSafeTest extends AppTestBase {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens a row of the account safety screen and has a code sent to the user's own phone. */
    private AmendPasswordActivity amendWithCodeSent(int row) {
        loginSeedUser();
        AccountSafeActivity safe = start(AccountSafeActivity.class);
        click(safe, row);
        AmendPasswordActivity amend = start(AmendPasswordActivity.class, nextStarted(safe));
        TextView phone = amend.findViewById(R.id.phone_text);
        // The phone number appears only after the screen has loaded the user, so the code is
        // requested after that.
        waitFor(() -> "13800000000".equals(phone.getText().toString()));
        click(amend, R.id.send_code_amend);
        waitForToast("验证码已发送");
        return amend;
    }

    @Test
    public void changePasswordWithCode() {
        AmendPasswordActivity amend = amendWithCodeSent(R.id.release_password);
        // The code is read from what the server recorded as sent by text message to that phone.
        String code = server.lastSmsCode("13800000000");
        type(amend, R.id.password_eddetails, "1abc2");
        type(amend, R.id.affirm_password_eddetails, "1abc2");
        // Chooses a six-digit code that differs from the real one, so the first confirm has to
        // fail with the wrong-code toast.
        type(amend, R.id.verification_code_edamend, code.equals("000000") ? "111111" : "000000");
        click(amend, R.id.confirm_text);
        waitForToast("验证码错误");

        type(amend, R.id.verification_code_edamend, code);
        click(amend, R.id.confirm_text);
        waitForToast("修改成功");
        assertTrue(amend.isFinishing());
        // Expects the stored password to equal ShopState.md5 of the typed text.
        assertEquals(ShopState.md5("1abc2"), server.state().userById(1).password);
    }

    @Test
    public void changePhoneAfterCheckingTheOldOne() {
        AmendPasswordActivity amend = amendWithCodeSent(R.id.release_phoneNum);
        type(amend, R.id.verification_code_edamend, server.lastSmsCode("13800000000"));
        click(amend, R.id.confirm_text);
        // A correct code closes this screen and starts the next one, carrying the old number as
        // originPhone.
        waitFor(amend::isFinishing);
        Intent next = nextStarted(amend);
        assertEquals("13800000000", next.getStringExtra("originPhone"));

        AlterPhoneActivity alter = start(AlterPhoneActivity.class, next);
        type(alter, R.id.phone_phone, "13800000000");
        click(alter, R.id.send_code_phone);
        // The same-number check is read right after the click with no waiting, so the screen
        // refuses before sending any request.
        assertEquals("新手机号与原手机号相同!", ShadowToast.getTextOfLatestToast());
        type(alter, R.id.phone_phone, "13900000099");
        click(alter, R.id.send_code_phone);
        waitForToast("验证码已发送");
        type(alter, R.id.verification_code_phone, server.lastSmsCode("13900000099"));
        click(alter, R.id.confirm_phone);
        waitForToast("修改成功");
        assertTrue(alter.isFinishing());
        // Reads the updated user with the state locked.
        synchronized (server.state()) {
            assertEquals("13900000099", server.state().userById(1).phone);
        }
    }
}
