// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

/** Login, third-party login, SMS codes, password reset, the user's phone and changing it. */
final class UserRoutes {
    /** Token lifetime reported as "expire" (epoch milliseconds); tokens do not actually expire here. */
    static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;

    static void register(ShopServer s) {
        s.post("system/app/user/tourist/login", r -> {
            r.require("手机号或密码不能为空", "phone", "password");
            User u = r.state.userByPhone(r.param("phone").trim());
            if (u == null || !r.param("password").trim().equalsIgnoreCase(u.password))
                return Reply.fail("手机号或密码错误");
            return Reply.ok("登录成功").with("token", r.state.issueToken(u))
                    .with("loginName", u.loginName).with("userId", u.id);
        });

        s.post("system/app/user/tourist/thirdLogin", r -> {
            r.require("参数错误", "type", "openId");
            String type = r.param("type").trim(), openId = r.param("openId").trim();
            User u;
            if ("1".equals(type)) u = r.state.userByWechat(openId);
            else if ("2".equals(type)) u = r.state.userByAlipay(openId);
            else return Reply.fail("不支持的登录方式");
            if (u == null) return Reply.fail("该账号未绑定，请先用手机号登录后绑定");
            Reply data = Reply.map().with("userId", u.id).with("loginName", u.loginName).with("shopId", u.shopId)
                    .with("token", r.state.issueToken(u)).with("expire", System.currentTimeMillis() + TOKEN_LIFE_MS);
            return Reply.ok("登录成功", data);
        });

        s.get("system/app/user/tourist/getphonesmg", r -> {
            String phone = phone(r);
            if ("2".equals(r.param("action", "").trim()) && r.state.userByPhone(phone) == null)
                return Reply.fail("该手机号未注册");
            r.state.sendSms(phone);
            return Reply.ok("发送成功", "验证码已发送");
        });

        s.post("system/app/user/tourist/resetmyPwd", r -> {
            r.require("手机号、验证码和密码不能为空", "phone", "code", "password");
            String phone = r.param("phone").trim(), password = r.param("password").trim().toLowerCase();
            if (!password.matches("[0-9a-f]{32}")) return Reply.fail("密码格式不正确");
            User u = r.state.userByPhone(phone);
            if (u == null) return Reply.fail("该手机号未注册");
            if (!r.state.useSms(phone, r.param("code").trim())) return Reply.fail("验证码错误");
            u.password = password;
            u.passwordPlain = null;
            return Reply.ok("修改成功");
        });

        s.get("system/app/user/getmyphone", r -> Reply.ok("操作成功", r.user.phone));

        // A code for the user's own phone or for a new one that no other account has.
        s.get("system/app/user/getsmg", r -> {
            String phone = phone(r);
            User owner = r.state.userByPhone(phone);
            if (owner != null && owner != r.me()) return Reply.fail("该手机号已被其他账号使用");
            r.state.sendSms(phone);
            return Reply.ok("发送成功", "验证码已发送");
        });

        // Proves the current phone before a change (AmendPasswordActivity, then AlterPhoneActivity).
        s.post("system/app/user/checksmg", r -> {
            r.require("验证码不能为空", "code");
            User me = r.me();
            if (!r.state.useSms(me.phone, r.param("code").trim())) return Reply.fail("验证码错误");
            r.state.phoneChecked.add(me.id);
            return Reply.ok("验证成功");
        });

        s.post("system/app/user/upphone", r -> {
            r.require("验证码不能为空", "code");
            String phone = phone(r);
            User me = r.me();
            if (!r.state.phoneChecked.contains(me.id)) return Reply.fail("请先验证原手机号");
            if (phone.equals(me.phone)) return Reply.fail("新手机号与原手机号相同");
            if (r.state.userByPhone(phone) != null) return Reply.fail("该手机号已被其他账号使用");
            if (!r.state.useSms(phone, r.param("code").trim())) return Reply.fail("验证码错误");
            r.state.phoneChecked.remove(me.id);
            me.phone = phone;
            return Reply.ok("修改成功");
        });
    }

    /** The "phone" param, checked to be a mobile number. */
    private static String phone(Req r) {
        r.require("手机号不能为空", "phone");
        String phone = r.param("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Reply.Fail("手机号格式不正确");
        return phone;
    }

    private UserRoutes() {}
}
