// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.*;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's delivery addresses: list (default first), one, save, update, delete, make default. Region names
 * come from the region ids; an address without coordinates gets those of its street (or county).
 */
final class AddressRoutes {

    static void register(ShopServer s) {
        s.get("member/app/address/list", r -> {
            List<Reply> rows = new ArrayList<>();
            for (Address a : mine(r.state, r.me().id)) rows.add(row(r.state, a));
            return Reply.rows("操作成功", rows, rows.size());
        });

        s.get("member/app/address/get/{id}", r -> Reply.ok("操作成功", row(r.state, own(r, r.pathInt("id")))));

        s.post("member/app/address/save", r -> {
            Address a = new Address();
            a.userId = r.me().id;
            fill(r, a, true);
            a.id = r.state.newId();
            if (mine(r.state, a.userId).isEmpty()) a.def = true;
            if (a.def) clearDefault(r.state, a.userId);
            r.state.addresses.add(a);
            return Reply.ok("添加成功").with("addrId", a.id);
        });

        s.post("member/app/address/update/{id}", r -> {
            Address a = own(r, r.pathInt("id"));
            boolean wasDefault = a.def;
            fill(r, a, false);
            if (a.def && !wasDefault) {
                clearDefault(r.state, a.userId);
                a.def = true;
            }
            if (!a.def && wasDefault) a.def = true; // a default address stays until another one is made default
            return Reply.ok("修改成功").with("addrId", a.id);
        });

        Handler delete = r -> {
            Address a = own(r, r.pathInt("id"));
            r.state.addresses.remove(a);
            List<Address> left = mine(r.state, a.userId);
            if (a.def && !left.isEmpty()) left.get(0).def = true;
            return Reply.ok("删除成功");
        };
        s.post("member/app/address/delete/{id}", delete);
        s.delete("member/app/address/delete/{id}", delete);

        s.post("member/app/address/default/{id}", r -> {
            Address a = own(r, r.pathInt("id"));
            clearDefault(r.state, a.userId);
            a.def = true;
            return Reply.ok("设置成功");
        });
    }

    /** The user's addresses, the default one first, then by id. */
    static List<Address> mine(ShopState st, int userId) {
        List<Address> out = ShopState.filter(st.addresses, a -> a.userId == userId);
        out.sort((a, b) -> a.def != b.def ? (a.def ? -1 : 1) : Integer.compare(a.id, b.id));
        return out;
    }

    static Address own(Req r, int id) {
        int me = r.me().id;
        Address a = ShopState.find(r.state.addresses, x -> x.id == id && x.userId == me);
        if (a == null) throw new Reply.Fail("收货地址不存在");
        return a;
    }

    static void clearDefault(ShopState st, int userId) {
        for (Address a : st.addresses) if (a.userId == userId) a.def = false;
    }

    /**
     * Takes the params: name, mobile (or tel), countyId (its city and province follow; provinceId/cityId
     * must agree if sent), townId, addr (or detailAddress), defAddr 1/0, addressLat/addressLng (or
     * latitude/longitude, lat/lng). A new address needs name, mobile, countyId and addr.
     */
    static void fill(Req r, Address a, boolean isNew) {
        if (isNew) r.require("请填写完整的收货信息", "name", "countyId");
        String mobile = first(r, "mobile", "tel", "phone");
        String addr = first(r, "addr", "detailAddress", "address");
        if (isNew && (mobile == null || addr == null)) throw new Reply.Fail("请填写完整的收货信息");
        if (mobile != null && !mobile.matches("1\\d{10}")) throw new Reply.Fail("手机号格式不正确");
        if (r.has("name")) a.name = r.param("name").trim();
        if (mobile != null) a.mobile = mobile;
        if (addr != null) a.addr = addr;
        if (r.has("countyId") || r.has("townId")) {
            ShopState st = r.state;
            int county = r.intParam("countyId", a.countyId), town = r.intParam("townId", 0);
            List<Region> chain = st.regionChain(county);
            if (chain.size() != 3) throw new Reply.Fail("所在地区不正确");
            if (town != 0 && (st.region(town) == null || st.region(town).parentId != county))
                throw new Reply.Fail("所在街道不正确");
            int city = chain.get(1).id, province = chain.get(2).id;
            if (r.intParam("cityId", city) != city || r.intParam("provinceId", province) != province)
                throw new Reply.Fail("所在地区不正确");
            a.provinceId = province;
            a.cityId = city;
            a.countyId = county;
            a.townId = town;
        }
        if (r.has("defAddr") || r.has("isDefault")) a.def = r.flag(r.has("defAddr") ? "defAddr" : "isDefault", false);
        String lat = first(r, "addressLat", "latitude", "lat"), lng = first(r, "addressLng", "longitude", "lng");
        if (lat != null && lng != null) {
            a.lat = lat;
            a.lng = lng;
        } else if (isNew || r.has("countyId") || r.has("townId")) {
            Region place = r.state.region(a.townId != 0 ? a.townId : a.countyId);
            String[] ll = place == null || place.longLat == null ? new String[0] : place.longLat.split(",");
            a.lng = ll.length == 2 ? ll[0].trim() : null;
            a.lat = ll.length == 2 ? ll[1].trim() : null;
        }
    }

    private static String first(Req r, String... names) {
        for (String n : names) if (r.has(n)) return r.param(n).trim();
        return null;
    }

    /** An address as SiteListBean.RowsBean reads it. */
    static Reply row(ShopState st, Address a) {
        String[] n = Views.regionNames(st, a.townId != 0 ? a.townId : a.countyId);
        return Reply.map().with("addrId", "" + a.id).with("id", a.id).with("name", a.name).with("tel", a.mobile)
                .with("mobile", a.mobile).with("province", n[0]).with("city", n[1]).with("county", n[2])
                .with("town", n[3] == null ? "" : n[3]).with("provinceId", "" + a.provinceId).with("cityId", "" + a.cityId)
                .with("countyId", "" + a.countyId).with("townId", a.townId == 0 ? null : "" + a.townId)
                .with("addr", a.addr).with("defAddr", a.def ? "1" : "0").with("addressLat", a.lat)
                .with("addressLng", a.lng).with("latitude", a.lat).with("longitude", a.lng)
                .with("fullAddress", OrderRoutes.join(n[0], n[1], n[2], n[3], a.addr));
    }

    private AddressRoutes() {}
}
