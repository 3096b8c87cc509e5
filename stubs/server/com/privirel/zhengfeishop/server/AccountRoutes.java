// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.AppUpgrade;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** App upgrades and their packages, WeChat/Alipay bindings, the Alipay auth code, unbinding the user's shop. */
final class AccountRoutes {

    static void register(ShopServer s) {
        // The newest release for a client type (0 = Android).
        s.get("system/appupgrade/tourist/get/{type}", r -> {
            AppUpgrade latest = latest(r.state, r.pathInt("type"));
            Reply up = latest == null ? null : Reply.map().with("version", latest.version)
                    .with("versionCode", String.valueOf(latest.versionCode)).with("content", latest.content)
                    .with("url", r.url("system/appupgrade/tourist/apk/" + latest.type + "/" + latest.versionCode))
                    .with("isImportant", latest.isImportant);
            return Reply.ok("操作成功").with("esAppUpgrade", up);
        });

        // The release's package: a zip (as an apk is) that names the release.
        s.get("system/appupgrade/tourist/apk/{type}/{code}", r -> {
            int type = r.pathInt("type"), code = r.pathInt("code");
            AppUpgrade up = ShopState.find(r.state.appUpgrades, u -> u.type == type && u.versionCode == code);
            if (up == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk(up)));
        });

        s.get("member/pc/connect/bangdingchaxun", r -> {
            User me = r.me();
            List<Reply> data = new ArrayList<>();
            data.add(binding("wechat", me.wechatUnionId));
            data.add(binding("ali", me.alipayUserId));
            return Reply.ok("操作成功", data);
        });

        // Binds the WeChat union id (type wechat) or the Alipay user id (type ali) to the user.
        s.post("member/pc/connect/save", r -> {
            r.require("参数错误", "openid", "type");
            String type = r.param("type").trim(), openid = r.param("openid").trim();
            User me = r.me(), owner;
            if ("wechat".equals(type)) owner = r.state.userByWechat(openid);
            else if ("ali".equals(type)) owner = r.state.userByAlipay(openid);
            else return Reply.fail("不支持的绑定类型");
            if (owner != null && owner != me) return Reply.fail("该账号已绑定其他用户");
            if ("wechat".equals(type)) me.wechatUnionId = openid;
            else me.alipayUserId = openid;
            return Reply.ok("绑定成功");
        });

        // The id is the one the binding query gave.
        s.get("member/pc/connect/remove", r -> {
            r.require("参数错误", "id");
            String id = r.param("id").trim();
            User me = r.me();
            if (id.equals(me.wechatUnionId)) me.wechatUnionId = null;
            else if (id.equals(me.alipayUserId)) me.alipayUserId = null;
            else return Reply.fail("绑定不存在");
            return Reply.ok("解除绑定成功");
        });

        // Alipay's auth service is not here: the auth code stands for the account that gave it, and
        // its user id ("2088" and 12 digits) is derived from the code.
        s.get("auth/tourist/appGetUserid", r -> {
            r.require("授权码不能为空", "code");
            BigInteger n = new BigInteger(ShopState.md5(r.param("code").trim()), 16);
            return Reply.ok("操作成功", "2088" + String.format("%012d", n.mod(BigInteger.TEN.pow(12))));
        });

        // roleId 0 takes the user's shop role away, which unbinds the shop.
        s.post("system/user/updateUserAndRoleInfoById", r -> {
            r.require("参数错误", "userId", "roleId");
            User me = r.me();
            if (r.intParam("userId", 0) != me.id) return Reply.fail("无权修改其他用户");
            if (r.intParam("roleId", -1) != 0) return Reply.fail("角色不存在");
            if (me.shopId == 0) return Reply.fail("未绑定店铺");
            me.shopId = 0;
            return Reply.ok("解除绑定成功");
        });
    }

    private static AppUpgrade latest(ShopState st, int type) {
        AppUpgrade best = null;
        for (AppUpgrade u : st.appUpgrades)
            if (u.type == type && (best == null || u.versionCode > best.versionCode)) best = u;
        return best;
    }

    private static Reply binding(String type, String id) {
        return Reply.map().with("type", type).with("zhuangtai", id != null).with("id", id);
    }

    static byte[] apk(AppUpgrade up) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/release.txt"));
            zip.write(("versionName=" + up.version + "\nversionCode=" + up.versionCode + "\n" + up.content + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private AccountRoutes() {}
}
