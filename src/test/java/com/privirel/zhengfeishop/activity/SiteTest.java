/*
 * Tests the delivery-address list and the address form against the test server's shared state.
 * Helpers find an address in that state by county id and locate the ListView inside the region
 * dialog to pick each level by name. Others build list rows straight from the adapter and open the
 * list once it shows a given number of rows. One test adds, edits, makes default and deletes an
 * address end to end, reading results from server state. The other saves the form with one more
 * field filled each time and checks the toast for the first field still wrong.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.server.Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SiteTest extends AppTestBase {

    /**
     * Returns the first address in server state with that county id, or null; it reads under the
     * state's monitor, as every state access in these tests does.
     */
    private Model.Address address(int countyId) {
        synchronized (server.state()) {
            for (Model.Address a : server.state().addresses) {
                if (a.countyId == countyId) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first ListView at or under v, or null when there is none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses province, city, county and street by name in the region selector. */
    private static void chooseRegion(String... names) {
        // Each name is one level deeper. The ListView is looked up again for every level and its
        // adapter polled, because the entries for the next level may arrive after the previous
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : names) {
            ListView list = listIn(dialog.getWindow().getDecorView());
            // A one-element array lets the lambda report the matched position to the click below.
            int[] at = {-1};
            waitFor(() -> {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (name.equals(list.getAdapter().getItem(i))) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            });
            list.performItemClick(null, at[0], at[0]);
        }
    }

    private static View row(SiteActivity sites, int position) {
        ListView list = sites.findViewById(R.id.lv_site);
        // Builds a row view directly from the adapter with no view to reuse, so its buttons can be
        // clicked without laying out the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static SiteActivity sites(int rows) {
        SiteActivity sites = start(SiteActivity.class);
        // Polls until the list holds exactly that many rows, so the caller works on the server's
        // current list.
        waitFor(() -> ((ListView) sites.findViewById(R.id.lv_site)).getAdapter().getCount() == rows);
        return sites;
    }

    private static void type(SiteMyActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void addressesAddEditDefaultDelete() {
        loginSeedUser();
        // The seeded user starts with one address.
        SiteActivity sites = sites(1);
        click(sites, R.id.tv_add_site);
        SiteMyActivity form = start(SiteMyActivity.class, nextStarted(sites));
        type(form, R.id.et_site_name, "李四");
        type(form, R.id.et_site_tel, "13900000009");
        click(form, R.id.tv_site_region);
        chooseRegion("山东省", "聊城市", "东昌府区", "古楼街道");
        assertEquals("山东省聊城市东昌府区古楼街道", ((TextView) form.findViewById(R.id.tv_site_region)).getText().toString());
        click(form, R.id.tv_site_location);
        Intent map = nextStarted(form);
        // The map picker is started with the latitude of the chosen area. The result passed back
        // below supplies the coordinates and the street address the form saves.
        assertEquals("36.4344", map.getStringExtra("areaLatitude"));
        shadowOf(form).receiveResult(map, 100101, new Intent().putExtra("latitude", 36.45)
                .putExtra("longitude", 115.98).putExtra("detailAddress", "东关大街1号"));
        click(form, R.id.tv_site_save);
        waitFor(form::isFinishing);
        // The new address is found by its county. The form stored the chosen street as townId and
        // the map result's latitude as text.
        Model.Address added = address(371502);
        assertEquals("东关大街1号", added.addr);
        assertEquals(371502001, added.townId);
        assertEquals("36.45", added.lat);

        sites = sites(2);
        // Row 1 is the new address here. Once it is default it is shown first, which is why the
        // edit below uses row 0.
        row(sites, 1).findViewById(R.id.tv_site_default).performClick();
        // added is the object held in server state, so polling its fields sees the server's
        // in-place update.
        waitFor(() -> added.def);
        sites = sites(2);
        row(sites, 0).findViewById(R.id.tv_site_edit).performClick();
        form = start(SiteMyActivity.class, nextStarted(sites));
        assertEquals("山东省聊城市东昌府区古楼街道", ((TextView) form.findViewById(R.id.tv_site_region)).getText().toString());
        type(form, R.id.et_site_name, "王五");
        click(form, R.id.tv_site_location);
        map = nextStarted(form);
        // This time the location picker activity itself produces the result, and the saved
        // latitude and town stay as before.
        GetUserLocationActivity picker = start(GetUserLocationActivity.class, map);
        click(picker, R.id.button_site);
        assertEquals(100101, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(map, 100101, shadowOf(picker).getResultIntent());
        click(form, R.id.tv_site_save);
        waitFor(() -> "王五".equals(added.name));
        assertEquals("36.45", added.lat);
        assertEquals(371502001, added.townId);

        // Row 1 now holds the seeded address, county 371525; confirming the dialog removes it from
        // server state.
        row(sites, 1).findViewById(R.id.tv_site_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        waitFor(() -> address(371525) == null);
    }

    @Test
    public void addressFormChecksEachField() {
        loginSeedUser();
        SiteMyActivity form = start(SiteMyActivity.class);
        String[] expected = {"请输入收货人", "请输入正确的手机号", "请选择所在地区", "请在地图上选择收货地址的位置", "请输入详细地址"};
        // Each step fills one more field before saving, so each save must fail on the next field
        // in order. For example, step 1 gives a name and a seven-digit phone and gets the phone
        // prompt.
        for (int step = 0; step < expected.length; step++) {
            if (step == 1) {
                type(form, R.id.et_site_name, "李四");
                type(form, R.id.et_site_tel, "1390000");
            } else if (step == 2) {
                type(form, R.id.et_site_tel, "13900000009");
            } else if (step == 3) {
                click(form, R.id.tv_site_region);
                chooseRegion("山东省", "聊城市", "冠县", "烟庄街道");
            } else if (step == 4) {
                click(form, R.id.tv_site_location);
                // A blank detail address is refused even though a map point was chosen.
                shadowOf(form).receiveResult(nextStarted(form), 100101, new Intent().putExtra("latitude", 36.5)
                        .putExtra("longitude", 115.47).putExtra("detailAddress", " "));
            }
            click(form, R.id.tv_site_save);
            assertEquals(expected[step], ShadowToast.getTextOfLatestToast());
        }
        // No save succeeded: the form stays open and server state still holds only the seeded
        // address.
        assertTrue(!form.isFinishing());
        assertEquals(1, server.state().addresses.size());
    }
}
