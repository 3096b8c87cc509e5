/*
 * Drives the account-binding and shop-binding screens against the test server, then checks both
 * the labels shown and the user record the server keeps. The Alipay sign-in call is replaced by a
 * shadow that only keeps the result listener. The test itself then plays the authorised callback
 * after the screen's confirm dialog. Each step waits for the toast and the label change before it
 * reads server state.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.utils.ThirdLoginUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = BindingTest.AlipayAuthorisation.class)
public class BindingTest extends AppTestBase {

    /**
     * Alipay's sign-in service is not here: this keeps the listener the screen hands to
     * ThirdLoginUtils, which gets the auth code when the user has authorised in Alipay.
     */
    @Implements(ThirdLoginUtils.class)
    public static class AlipayAuthorisation {
        /**
         * Static, so it outlives a single test. A test that binds must tap the Alipay row first so
         * that this holds the current screen's listener before it is used.
         */
        static ThirdLoginUtils.OnAliPayResult listener;

        @Implementation
        protected static void openAliAuthorize(Activity activity, int flag, ThirdLoginUtils.OnAliPayResult result) {
            listener = result;
        }
    }

    /**
     * Checks the text of the latest dialog and presses its confirm button. It must run after the
     * click that opens the dialog, or it reads an older one.
     */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_logout_confirm).performClick();
    }

    @Test
    public void bindAlipayAndUnbindWechat() {
        loginSeedUser();
        BindAccountActivity bind = start(BindAccountActivity.class);
        TextView wechat = bind.findViewById(R.id.tv_wechat_bind_state);
        TextView ali = bind.findViewById(R.id.tv_ali_bind_state);
        waitFor(() -> "已绑定".equals(wechat.getText().toString()));
        assertEquals("未绑定", ali.getText().toString());

        click(bind, R.id.tv_ali_bind_state);
        confirm("是否绑定支付宝账号?");
        // Stands in for Alipay returning after the user authorises. The listener was kept when the
        // confirm button reached openAliAuthorize.
        AlipayAuthorisation.listener.onCallSuccess("auth-code-1");
        waitForToast("绑定成功!");
        waitFor(() -> "已绑定".equals(ali.getText().toString()));
        assertTrue(server.state().userById(1).alipayUserId.startsWith("2088"));

        click(bind, R.id.tv_wechat_bind_state);
        confirm("是否解除微信账号绑定?");
        waitForToast("解除绑定成功!");
        waitFor(() -> "未绑定".equals(wechat.getText().toString()));
        assertNull(server.state().userById(1).wechatUnionId);
    }

    @Test
    public void unbindShop() {
        loginSeedUser();
        BindShopActivity shop = start(BindShopActivity.class,
                new Intent().putExtra("shopName", "冠县鲜果铺").putExtra("userId", "1"));
        assertEquals("冠县鲜果铺", ((TextView) shop.findViewById(R.id.tv_shop_name)).getText().toString());
        click(shop, R.id.btn_unbind_shop);
        confirm("是否解除绑定店铺？");
        waitForToast("解除绑定成功!");
        assertTrue(shop.isFinishing());
        assertEquals(0, server.state().userById(1).shopId);
    }
}
