/*
 * Tests the rebate and distribution screens against the seed data on the test server: the centre's
 * figures, commission bills, withdrawal records and their timeline, withdrawing to a bank card,
 * binding a card, sorting rebate goods and the team. Each test logs in first and opens screens
 * directly or from captured intents. Unlike CommentsTest, row here does not force a layout, so
 * waits also check that the needed view holder exists before it is read. Pager tabs are found
 * through the fragment manager, by class in tabView and tabList or by title argument in cashTab,
 * and come back null until their view exists.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.DetailAllFragment;
import com.privirel.zhengfeishop.fragment.DetailAuditFragment;
import com.privirel.zhengfeishop.fragment.DetailRejectFragment;
import com.privirel.zhengfeishop.fragment.DetailRemitFragment;
import com.privirel.zhengfeishop.fragment.TeamAllFragment;
import com.privirel.zhengfeishop.fragment.TeamOneFragment;
import com.privirel.zhengfeishop.fragment.TeamTwoFragment;
import com.privirel.zhengfeishop.server.Model;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class DistributionCentreTest extends AppTestBase {

    @Before
    public void login() {
        // Every screen here reads the seed user's account, team, bills and card.
        loginSeedUser();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the decor view, so any view in the window is found.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static int count(RecyclerView rv) {
        // No adapter yet counts as zero rows, so polls can start before loading.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // Only works for a position already laid out; otherwise the lookup is null and this
        // throws, which is why the waits check for the holder first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void centreShowsFiguresAndRebateStrip() {
        DistributionCenter screen = start(DistributionCenter.class);
        // The money figures and the rebate strip load separately, so the wait covers each.
        waitFor(() -> text(screen, R.id.count_money).length() > 0 && count(list(screen, R.id.rebate_recy)) > 0);
        assertEquals("演示用户", text(screen, R.id.name_center));
        assertEquals("账号：13800000000", text(screen, R.id.id_center));
        // today's bills 603 (8.90) and 604 (10.17); returned 605 left out; balance 61.50 settled - 30 withdrawn
        assertEquals("19.07", text(screen, R.id.today_money));
        assertEquals("19.07", text(screen, R.id.instant_money));
        assertEquals("71.67", text(screen, R.id.count_money));
        assertEquals("31.50", text(screen, R.id.carry_money));
        assertEquals("3", text(screen, R.id.one_person));
        assertEquals("2", text(screen, R.id.two_person));
        RecyclerView strip = list(screen, R.id.rebate_recy);
        // Eight rebate goods, the same count the rebate goods grid shows.
        assertEquals(8, count(strip));
        assertEquals("智能电饭煲 4L", text(row(strip, 0), R.id.name_rebate_item));
        assertEquals("赚￥29.90", text(row(strip, 0), R.id.make_rebate_item));

        // The cash entry opens the withdrawal records and the team entry the team screen.
        click(screen, R.id.get_cash);
        assertEquals(DepositDetailActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        click(screen, R.id.my_team);
        assertEquals(MyTeamActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void commissionTabsAndOneBill() {
        MyCashActivity screen = start(MyCashActivity.class);
        waitFor(() -> text(screen, R.id.yesbills).length() > 0);
        // Four settled and two unsettled bills, which is why the three tabs below hold six, two
        // and four rows (4 + 2 = 6).
        assertEquals("4", text(screen, R.id.yesbills));
        assertEquals("2", text(screen, R.id.nobills));
        ViewPager pager = screen.findViewById(R.id.page_order);
        String[] tabs = {"全部订单", "未结算订单", "已结算订单"};
        int[] rows = {6, 2, 4};
        // Visits the pages from last to first so each fragment creates its view and loads, ending
        // on the all-bills page whose first row is used next.
        for (int i = 2; i >= 0; i--) {
            pager.setCurrentItem(i);
            String tab = tabs[i];
            int want = rows[i];
            // A tab counts as ready only once it has the expected rows and a holder for row 0.
            waitFor(() -> cashTab(screen, tab) != null && count(cashTab(screen, tab)) == want
                    && cashTab(screen, tab).findViewHolderForAdapterPosition(0) != null);
        }
        View first = row(cashTab(screen, "全部订单"), 0);
        assertEquals("订单未完成", text(first, R.id.order_state_cash));
        assertEquals("10.17", text(first, R.id.order_commi_price));
        first.performClick();
        Intent open = nextStarted(screen);
        // The open intent carries pd 1 for this unfinished bill and its id 604.
        assertEquals(1, open.getIntExtra("pd", 0));
        assertEquals(604, open.getIntExtra("id", 0));

        // The details page is opened directly for the returned bill 605 with pd 2.
        EarningsOrderDetailsActivity details = start(EarningsOrderDetailsActivity.class,
                new Intent().putExtra("pd", 2).putExtra("id", 605));
        waitFor(() -> text(details, R.id.order_state).length() > 0);
        assertEquals("订单已退货", text(details, R.id.order_state));
        assertEquals("冠县鲜果铺", text(details, R.id.name_ofdetails));
        assertEquals("68.00", text(details, R.id.freight_ofdetails));
        assertEquals("￥3.40", text(details, R.id.foreshow_price));
        assertEquals("O20240408000105", text(details, R.id.title_state_ofdetails));
        // A returned bill shows its reason line.
        assertEquals("原因：商品与描述不符", text(details, R.id.cause_earning));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cause_earning).getVisibility());
    }

    @Test
    @Config(qualifiers = "h640dp") // rows 0 and 1 in view below the status-bar room
    public void withdrawalRecordsByTabAndOneTimeline() {
        DepositDetailActivity screen = start(DepositDetailActivity.class);
        waitFor(() -> text(screen, R.id.price_deposit).length() > 0);
        assertEquals("61.50", text(screen, R.id.price_deposit));
        assertEquals("31.50", text(screen, R.id.can_withdraw_price));
        waitFor(() -> tabList(screen, DetailAllFragment.class) != null
                && tabList(screen, DetailAllFragment.class).findViewHolderForAdapterPosition(1) != null);
        RecyclerView all = tabList(screen, DetailAllFragment.class);
        assertEquals(3, count(all));
        // Records are listed newest first.
        View newest = row(all, 0);
        assertEquals("10.00", text(newest, R.id.price_detail_item));
        assertEquals("审核通过", text(newest, R.id.state_detail_item));
        assertEquals("中国工商银行（1234）", text(newest, R.id.bank_detail_item));
        // Submit dates are shown with dots, unlike the dashed time on the details page.
        assertEquals("2024.05.01", text(newest, R.id.submit_time_detail_item));
        assertEquals("驳回", text(row(all, 1), R.id.state_detail_item));
        assertEquals("2024.04.10", text(row(all, 1), R.id.submit_time_detail_item));

        // Each header button switches to its tab; the rejected tab holds one record.
        click(screen, R.id.reject_details);
        waitFor(() -> tabList(screen, DetailRejectFragment.class) != null
                && count(tabList(screen, DetailRejectFragment.class)) == 1);
        click(screen, R.id.audit_deposit);
        // In the audit tab the list is hidden and the pitera_text view is shown in its place.
        waitFor(() -> tabList(screen, DetailAuditFragment.class) != null
                && tabList(screen, DetailAuditFragment.class).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tabView(screen, DetailAuditFragment.class).findViewById(R.id.pitera_text).getVisibility());

        click(screen, R.id.have_money_deposit);
        waitFor(() -> tabList(screen, DetailRemitFragment.class) != null
                && tabList(screen, DetailRemitFragment.class).findViewHolderForAdapterPosition(0) != null);
        // Tapping the first paid-out record opens its details with the record id 701.
        row(tabList(screen, DetailRemitFragment.class), 0).performClick();
        Intent open = nextStarted(screen);
        assertEquals(701, open.getIntExtra("id", 0));

        ShowDetailsActivity details = start(ShowDetailsActivity.class, open);
        waitFor(() -> text(details, R.id.money_details).length() > 0);
        assertEquals("20.00", text(details, R.id.money_details));
        assertEquals("中国工商银行(1234)", text(details, R.id.bank_detail));
        // For this finished withdrawal the time label reads as the completion time.
        assertEquals("2024-04-03 10:00:00", text(details, R.id.withdraw_time_details));
        assertEquals("完成时间", text(details, R.id.withdraw_text_details));
        RecyclerView steps = list(details, R.id.rv_showdetails);
        // Waits for the fourth step's holder, since the last row's connector is checked.
        waitFor(() -> steps.findViewHolderForAdapterPosition(3) != null);
        assertEquals(4, count(steps));
        assertEquals("提现申请已提交，等待处理", text(row(steps, 0), R.id.station_show_details));
        assertEquals("完成", text(row(steps, 3), R.id.station_show_details));
        // The final step hides its connecting line but keeps its space, INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, row(steps, 3).findViewById(R.id.line_show_details).getVisibility());
    }

    @Test
    public void withdrawToTheBoundCard() {
        // The screen takes the withdrawable balance from the cabrebate string extra.
        Intent intent = new Intent().putExtra("cabrebate", "31.50");
        GetCashActivity screen;
        synchronized (server.state()) {
            // the server can't answer yet: apply before the card arrives is ignored
            screen = start(GetCashActivity.class, intent);
            type(screen, R.id.apply_money, "10");
            click(screen, R.id.sure_to_apply);
        }
        // The balance line comes from that extra, so it is shown before any server answer.
        assertEquals("可提现余额31.50元", text(screen, R.id.withdraw_deposit_cash));
        waitFor(() -> text(screen, R.id.name_bank_cash).length() > 0);
        assertEquals("中国工商银行(1234)", text(screen, R.id.name_bank_cash));
        // Still three withdrawals: the apply tapped before the card arrived posted nothing.
        assertEquals(3, server.state().withdrawals.size());

        // Withdraw-all fills in only the whole part of 31.50, that is 31.
        click(screen, R.id.all_withdraw_deposit);
        assertEquals("31", text(screen, R.id.apply_money));
        // 32 exceeds the 31.50 balance, so a toast refuses it and the screen stays open.
        type(screen, R.id.apply_money, "32");
        click(screen, R.id.sure_to_apply);
        waitForToast("提现数额有误，请重新申请");
        assertFalse(screen.isFinishing());

        // 30 is within the balance and a card is bound, so the application is posted and the
        // screen finishes.
        type(screen, R.id.apply_money, "30");
        click(screen, R.id.sure_to_apply);
        waitFor(screen::isFinishing);
        synchronized (server.state()) {
            // Index 3 is the new record after the three seeded ones; it carries the card's last
            // four digits.
            Model.Withdrawal w = server.state().withdrawals.get(3);
            assertEquals("APPLY", w.status);
            assertEquals(30.0, w.amount, 0.001);
            assertEquals("1234", w.openingNum);
        }

        DepositDetailActivity records = start(DepositDetailActivity.class);
        // The withdrawable amount on the records screen falls to 31.50 - 30 = 1.50.
        waitFor(() -> "1.50".equals(text(records, R.id.can_withdraw_price)));
        waitFor(() -> tabList(records, DetailAllFragment.class) != null
                && count(tabList(records, DetailAllFragment.class)) == 4
                && tabList(records, DetailAllFragment.class).findViewHolderForAdapterPosition(0) != null);
        View newest = row(tabList(records, DetailAllFragment.class), 0);
        assertEquals("30.00", text(newest, R.id.price_detail_item));
        // The new record leads the list, still waiting for audit.
        assertEquals("审核中", text(newest, R.id.state_detail_item));
    }

    @Test
    public void chooseAndAddBankCard() {
        ChooseBankCard choose = start(ChooseBankCard.class);
        waitFor(() -> text(choose, R.id.name_bankcard).length() > 0);
        assertEquals("中国工商银行", text(choose, R.id.name_bankcard));
        assertEquals("尾号1234 储蓄卡", text(choose, R.id.message_bankcard));
        // Only one card can be bound, so adding another first asks to replace the current one.
        click(choose, R.id.add_bank_card_btn);
        android.app.Dialog replace = ShadowDialog.getLatestDialog();
        assertEquals("仅可添加一张银行卡,如若继续添加将会替代银行卡信息",
                ((TextView) replace.findViewById(R.id.tv_message)).getText().toString());
        // Confirming the dialog opens the add-card screen.
        replace.findViewById(R.id.tv_logout_confirm).performClick();
        assertEquals(AddBankCardActivity.class.getName(), nextStarted(choose).getComponent().getClassName());
        // Choosing the existing card closes the chooser.
        click(choose, R.id.is_bank_card_selected);
        assertTrue(choose.isFinishing());

        AddBankCardActivity add = start(AddBankCardActivity.class);
        type(add, R.id.bank_card_name, "张三");
        type(add, R.id.bank_card_tel, "13800000000");
        type(add, R.id.bank_card_num, "6225881234567890");
        // Tapping the bank field looks up the bank from the card number; the wait ends when the
        // name appears.
        click(add, R.id.bank_card_bank_name);
        waitFor(() -> "招商银行".equals(text(add, R.id.bank_card_bank_name)));
        // This card number is refused with a dialog stating that only savings cards are accepted.
        click(add, R.id.sure_to_add);
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("仅支持储蓄卡", ((TextView) refused.findViewById(R.id.tv_message)).getText().toString());
        refused.findViewById(R.id.tv_logout_confirm).performClick();

        type(add, R.id.bank_card_num, "6217001234567890123");
        click(add, R.id.bank_card_bank_name);
        waitFor(() -> "中国建设银行".equals(text(add, R.id.bank_card_bank_name)));
        click(add, R.id.sure_to_add);
        waitFor(add::isFinishing);
        synchronized (server.state()) {
            // Still one card: the new card took the place of the earlier one.
            assertEquals(1, server.state().bankCards.size());
            Model.BankCard card = server.state().bankCards.get(0);
            assertEquals("6217001234567890123", card.cardNo);
            assertEquals("张三", card.memberName);
        }

        GetCashActivity cash = start(GetCashActivity.class, new Intent().putExtra("cabrebate", "31.50"));
        waitFor(() -> text(cash, R.id.name_bank_cash).length() > 0);
        // The withdrawal screen now names the new bank with the number's last four digits, 0123
        // from 6217001234567890123.
        assertEquals("中国建设银行(0123)", text(cash, R.id.name_bank_cash));
    }

    @Test
    public void rebateGoodsSorts() {
        EarningsShopActivity screen = start(EarningsShopActivity.class);
        RecyclerView grid = list(screen, R.id.recycler_shop);
        // Eight goods; holder 1 is awaited too because the second cell is read.
        waitFor(() -> count(grid) == 8 && grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals("智能电饭煲 4L", text(row(grid, 0), R.id.name_earningshop_item));
        // The synopsis field shows the goods price and the price field the rebate, each after a
        // currency sign and a space.
        assertEquals("￥ 299.00", text(row(grid, 0), R.id.synopsis_earningshop_item));
        assertEquals("￥ 29.90", text(row(grid, 0), R.id.price_earningshop_item));
        assertEquals("玻尿酸保湿面霜", text(row(grid, 1), R.id.name_earningshop_item));

        // Each pair is the toast a tap raises and the name expected first afterwards; the first
        // two taps go to the price header and toggle its order, the last two to the sales header.
        String[][] taps = {{"价格低到高", "薰衣草洗衣液"}, {"价格高到低", "智能电饭煲 4L"},
                {"销量低到高", "麦饭石不粘炒锅"}, {"销量高到低", "薰衣草洗衣液"}};
        for (int i = 0; i < taps.length; i++) {
            click(screen, i < 2 ? R.id.price_layout : R.id.sales_layout);
            String want = taps[i][1];
            waitForToast(taps[i][0]);
            // The grid refills after each sort, so the wait also checks the first cell's name.
            waitFor(() -> count(grid) == 8 && grid.findViewHolderForAdapterPosition(0) != null
                    && want.equals(text(row(grid, 0), R.id.name_earningshop_item)));
        }
    }

    @Test
    public void teamTabsSearchAndMember() {
        MyTeamActivity screen = start(MyTeamActivity.class);
        Class<?>[] tabs = {TeamAllFragment.class, TeamOneFragment.class, TeamTwoFragment.class};
        int[] ids = {R.id.all_tame_layout, R.id.one_team_layout, R.id.two_team_layout};
        // Five members in all, three on the first level and two on the second, so 3 + 2 = 5.
        int[] rows = {5, 3, 2};
        // Tabs are opened last to first so each fragment creates its list, ending on the all tab.
        for (int i = 2; i >= 0; i--) {
            click(screen, ids[i]);
            Class<?> tab = tabs[i];
            int want = rows[i];
            waitFor(() -> tabList(screen, tab) != null && count(tabList(screen, tab)) == want
                    && tabList(screen, tab).findViewHolderForAdapterPosition(0) != null);
        }
        View first = row(tabList(screen, TeamAllFragment.class), 0);
        assertEquals("李雷", text(first, R.id.name_team_item));
        assertEquals("1", text(first, R.id.person_team_item));
        assertEquals("推荐时间：2024-03-02 09:15:00", text(first, R.id.time_team_item));
        assertEquals("￥ 40.07", text(first, R.id.price_team_item));

        // Searching fills a separate result list and hides the pager meanwhile.
        type(screen, R.id.edit_team, "韩");
        click(screen, R.id.search_team);
        RecyclerView found = list(screen, R.id.rv_team);
        waitFor(() -> count(found) == 1 && found.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, screen.findViewById(R.id.page_team).getVisibility());
        // The result row opens the member screen with that member's id, 502.
        row(found, 0).findViewById(R.id.team_item).performClick();
        Intent open = nextStarted(screen);
        assertEquals(502, open.getIntExtra("id", 0));

        // Member 501 is opened directly; its name, invite count and total match the first row of
        // the all tab.
        TeamMemberInfoActivity member = start(TeamMemberInfoActivity.class, new Intent().putExtra("id", 501));
        waitFor(() -> text(member, R.id.member_name).length() > 0);
        assertEquals("李雷", text(member, R.id.member_name));
        assertEquals("1", text(member, R.id.member_invite));
        assertEquals("40.07", text(member, R.id.member_price));
        RecyclerView goods = list(member, R.id.member_buys_goods_recy);
        // Three goods this member bought, each shown with its rebate.
        waitFor(() -> count(goods) == 3 && goods.findViewHolderForAdapterPosition(0) != null);
        assertEquals("东北五常大米", text(row(goods, 0), R.id.name_member_goods));
        assertEquals("返利：￥4.99", text(row(goods, 0), R.id.commission_member_goods));
    }

    /** The list of the pager's fragment of that class, once its view is there. */
    private static RecyclerView tabList(FragmentActivity screen, Class<?> type) {
        // Null until the fragment's view exists, so callers can poll; the list id rv_detail is
        // shared by every tab class passed here.
        View page = tabView(screen, type);
        return page == null ? null : page.findViewById(R.id.rv_detail);
    }

    private static View tabView(FragmentActivity screen, Class<?> type) {
        // Takes the first fragment of the class that already has a view, skipping ones not yet
        // created.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static RecyclerView cashTab(MyCashActivity screen, String title) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their title argument rather than by class, and only once their
            // view exists.
            if (f.getView() != null && f.getArguments() != null && title.equals(f.getArguments().getString("title"))) {
                return f.getView().findViewById(R.id.rv_mybooking);
            }
        }
        return null;
    }
}
