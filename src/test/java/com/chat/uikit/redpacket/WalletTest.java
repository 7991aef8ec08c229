/*
 * Robolectric tests of the wallet, points, pay-password and group-pool screens, each run against a
 * local HTTP backend whose address replaces the base URL. signIn seeds a new owner, member and
 * group for each test. The tests drive screens by clicks and typed text, wait for toasts, labels
 * or list sizes, and read balances back from RedPacketService to confirm the backend changed.
 * Helpers handle both AlertDialog classes, find the pay password sheet by its fragment tag, and
 * give a short settle loop for answers no view shows.
 */
package com.chat.uikit.redpacket;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.base.net.ServiceFactory;
import com.chat.uikit.R;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Wallet, points and group pools against the backend stand-in, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private String me;
    private String bob;
    private String group;

    /** Each test is its own owner, member and group: the stand-in outlives a test. */
    @Before
    public void signIn() throws Exception {
        AppConfig.setBaseUrl(BackendStandIn.start());
        // The nanoTime suffix keeps user, group and packet ids new for each test. n contains no
        // 'g', which the id rewrite in recordsBillsAndWriteOffsList relies on.
        String n = "w" + System.nanoTime();
        me = n + "a";
        bob = n + "b";
        group = n + "g";
        ConfigHolder.getInstance().setUid(me);
        ConfigHolder.getInstance().setToken("token");
        // Ann owns the group (role 1) with 40 points, 100 in the wallet and pay password 123456.
        // Bob has 0 points and a last offline time in seconds. The group pool holds 200, and there
        // is one recall audit and one write-off of 3 (43 to 40). Bob also has two unclaimed
        // packets: p1 (6 over 2) and p2 (9 over 3).
        Seed.load("{\"users\": [{\"uid\": \"" + me + "\", \"name\": \"Ann\", \"password\": \"pw\", \"online\": 1},"
                + " {\"uid\": \"" + bob + "\", \"name\": \"Bob\", \"last_offline\": 1700000000}],"
                + "\"channels\": [{\"channel_id\": \"" + group + "\", \"channel_type\": 2, \"name\": \"Team\", \"members\": ["
                + "{\"uid\": \"" + me + "\", \"name\": \"Ann\", \"role\": 1}, {\"uid\": \"" + bob + "\", \"name\": \"Bob\"}]}],"
                + "\"groups\": {\"" + group + "\": {\"balances\": {\"" + me + "\": 7}}},"
                + "\"accounts\": [{\"uid\": \"" + me + "\", \"personal_balance_available\": 40, \"wallet_balance\": 100, \"pay_password\": \"123456\"},"
                + "{\"uid\": \"" + bob + "\", \"personal_balance_available\": 0}],"
                + "\"group_pools\": [{\"group_id\": \"" + group + "\", \"pool_balance\": 200, \"quota_tier\": 2}],"
                + "\"recall_audits\": [{\"group_id\": \"" + group + "\", \"sender_id\": \"" + bob + "\", \"red_packet_id\": \"x\", \"total_amount\": 8}],"
                + "\"writeoffs\": {\"" + me + "\": [{\"writeoff_type\": \"day\", \"writeoff_amount\": 3, \"balance_before\": 43, \"balance_after\": 40}]},"
                + "\"red_packets\": [{\"id\": \"" + n + "p1\", \"sender_id\": \"" + bob + "\", \"sender_name\": \"Bob\", \"receiver_type\": \"group\","
                + " \"receiver_id\": \"" + group + "\", \"type\": \"lucky\", \"total_amount\": 6, \"total_count\": 2, \"message\": \"hi\"},"
                + "{\"id\": \"" + n + "p2\", \"sender_id\": \"" + bob + "\", \"sender_name\": \"Bob\", \"receiver_type\": \"group\","
                + " \"receiver_id\": \"" + group + "\", \"type\": \"normal\", \"total_amount\": 9, \"total_count\": 3, \"message\": \"\"}]}");
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Compares with the latest toast only, so a later toast hides an earlier one.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RedPacketService svc() {
        return ServiceFactory.getInstance().create(RedPacketService.class);
    }

    /**
     * Extras come as key and value pairs of strings; an odd count throws on the missing value.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the dialog on top. */
    private static void confirm() {
        // A dialog may be AppCompat's or the platform's AlertDialog, and each has its own
        // getButton, so the runtime type decides the cast.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Lets the answers to a screen's first requests land (nothing on screen shows them). */
    private static void settle() throws InterruptedException {
        // About 0.5 s of sleep with the main looper idled after each step, for cases where no view
        // change can be awaited.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first: returns the first EditText found, or null when there is none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Types into the hidden field of a 6-digit input view. */
    private static void typeInto(View input, String digits) {
        // Every EditText child gets the digits; the input must be a ViewGroup, or the cast throws.
        ViewGroup g = (ViewGroup) input;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof EditText) ((EditText) g.getChildAt(i)).setText(digits);
        }
    }

    /** The pay password sheet's input, once the sheet shows. */
    private static void enterPayPassword(FragmentActivity a, String digits) throws InterruptedException {
        // The sheet shows asynchronously, so typing waits until both the tagged fragment and its
        // view exist.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("pay_password") != null
                && ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pay_password")).getView() != null);
        typeInto(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pay_password")).getView()
                .findViewById(R.id.password_input_view), digits);
    }

    private double wallet() {
        return svc().getAccount().blockingFirst().getWallet_balance();
    }

    private double points() {
        return svc().getAccount().blockingFirst().getPersonal_balance_available();
    }

    private double pool() {
        return svc().getGroupPool(group).blockingFirst().getData().getPool_balance();
    }

    @Test
    public void assetsHubPointsCentreAndGroupPointsOpenTheGroupsRecords() throws Exception {
        MyPropertyActivity hub = open(MyPropertyActivity.class);
        // 40.00 is Ann's seeded points with two decimals. The wallet label shows 100.00 and the
        // role label follows role 1.
        await(() -> "40.00".equals(text(hub, R.id.option_title)));
        assertEquals("100.00", text(hub, R.id.third_label));
        assertEquals("群主", text(hub, R.id.role_text));
        // The toggle has to reach the backend: its auto-receive setting reads false afterwards.
        hub.findViewById(R.id.toggle_switch).performClick();
        await(() -> !svc().getAutoReceivePrivate().blockingFirst().getAuto_receive_private());

        PointsCenterActivity centre = open(PointsCenterActivity.class);
        await(() -> "群池余额".equals(text(centre, R.id.tv_balance_label)));

        MyGroupPointsActivity groups = open(MyGroupPointsActivity.class);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // The single row is Ann's group; tapping it starts the records screen with the group id as
        // groupNo.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupRecordListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(group, next.getStringExtra("groupNo"));

        GroupRecordListActivity records = Robolectric.buildActivity(GroupRecordListActivity.class, next).setup().get();
        RecyclerView rows = records.findViewById(R.id.recyclerView);
        // The records screen lists 2 rows and takes its title from the group's name.
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Team", ((TextView) records.findViewById(R.id.titleCenterTv)).getText().toString());
    }

    @Test
    public void unclaimedPacketIsClaimedAndAnotherRefundedFromTheList() throws Exception {
        // Both seeded packets are unclaimed, so the list holds 2.
        UnclaimedRedPacketActivity screen = open(UnclaimedRedPacketActivity.class, "group_id", group);
        RecyclerView list = screen.findViewById(R.id.contactList);
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        // Claiming the first row and confirming shrinks the list to 1 and lifts points above the
        // seeded 40.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_receive).performClick();
        confirm();
        awaitToast("领取成功");
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(points() > 40);

        // The remaining packet is refunded through its own button and confirm dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_refund).performClick();
        confirm();
        awaitToast("退回成功");
    }

    @Test
    public void recordsBillsAndWriteOffsList() throws Exception {
        // Claims p1 directly: group.replace("g", "p1") turns an id like w123g into w123p1, since
        // only the trailing g matches.
        svc().receiveRedPacket(new ReceiveRedPacketReq(group.replace("g", "p1"))).blockingFirst();
        RedPacketRecordActivity records = open(RedPacketRecordActivity.class);
        RecyclerView rows = records.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        // Only the claimed packet is in the record list, so the count reads 1.
        assertEquals("1", text(records, R.id.countTv));
        assertEquals("拼手气红包", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv)).getText().toString());

        PointsBillActivity bill = open(PointsBillActivity.class);
        await(() -> "1".equals(text(bill, R.id.labelSix)));
        assertEquals("+3.00", text(bill, R.id.labelSeven));

        // The one seeded write-off shows as a single row.
        RedeemHistoryActivity writeoffs = open(RedeemHistoryActivity.class);
        RecyclerView w = writeoffs.findViewById(R.id.contactList);
        await(() -> w.getAdapter().getItemCount() == 1);
    }

    @Test
    public void hubsOpenThePayPasswordScreenInChangeModeOnceOneExists() throws Exception {
        // A pay password is seeded, so each hub's change-password entry starts its screen with
        // mode 1.
        WalletCenterActivity wallet = open(WalletCenterActivity.class);
        await(() -> "100.00".equals(text(wallet, R.id.tv_balance)));
        wallet.findViewById(R.id.ll_change_password).performClick();
        assertEquals(1, shadowOf(wallet).getNextStartedActivity().getIntExtra("mode", 0));
        FundCenterActivity fund = open(FundCenterActivity.class);
        await(() -> "100.00".equals(text(fund, R.id.balanceTV)));
        fund.findViewById(R.id.safeCodeLayout).performClick();
        assertEquals(1, shadowOf(fund).getNextStartedActivity().getIntExtra("mode", 0));
        PointsCenterActivity points = open(PointsCenterActivity.class);
        await(() -> "40.00".equals(text(points, R.id.tv_balance)));
        points.findViewById(R.id.ll_pay_password).performClick();
        assertEquals(1, shadowOf(points).getNextStartedActivity().getIntExtra("mode", 0));
    }

    @Test
    public void withdrawMovesTheBalanceAndBeyondTheBalanceIsRefused() throws Exception {
        // 101 is above the wallet's 100, so after the password the backend refuses with the
        // insufficient-balance toast. 30 then leaves 100 - 30 = 70.
        WithdrawActivity screen = open(WithdrawActivity.class);
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.et_amount)).setText("101");
        ((EditText) screen.findViewById(R.id.et_zfb_account)).setText("a@b.c");
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("Ann");
        // Lets the screen's first requests answer before the submit.
        settle();
        screen.findViewById(R.id.btn_submit).performClick();
        enterPayPassword(screen, "123456");
        awaitToast("余额不足");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("30");
        screen.findViewById(R.id.btn_submit).performClick();
        enterPayPassword(screen, "123456");
        awaitToast("提现申请已提交");
        assertEquals(70, wallet(), 0.001);

        // The withdrawal shows as one wallet bill row.
        WalletBillActivity bill = open(WalletBillActivity.class);
        RecyclerView rows = bill.findViewById(R.id.contactList);
        await(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void withdrawAsksForThePayPasswordOnceItIsSet() throws Exception {
        // A user with no account, and so no pay password; only the uid switches, the token stays.
        String cid = me + "c";
        Seed.load("{\"users\": [{\"uid\": \"" + cid + "\", \"name\": \"Cid\", \"password\": \"pw\"}]}");
        ConfigHolder.getInstance().setUid(cid);
        org.robolectric.android.controller.ActivityController<WithdrawActivity> controller =
                Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity screen = controller.get();
        settle();
        ((EditText) screen.findViewById(R.id.et_amount)).setText("5");
        ((EditText) screen.findViewById(R.id.et_zfb_account)).setText("a@b.c");
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("Cid");
        screen.findViewById(R.id.btn_submit).performClick();
        // Without a pay password, submit asks for one to be set instead of showing the sheet.
        awaitToast("请先设置支付密码");
        // set on the setup screen, then back to this one
        java.util.Map<String, String> body = new java.util.HashMap<>();
        // Setting it needs the login password "pw" seeded for Cid.
        body.put("password", "654321");
        body.put("login_pwd", "pw");
        svc().setPayPassword(body).blockingFirst();
        // Cycling the activity back to resumed lets the screen pick up the new state. settle lets
        // that answer land before the second submit opens the sheet.
        controller.pause().stop().restart().start().resume();
        settle();
        screen.findViewById(R.id.btn_submit).performClick();
        enterPayPassword(screen, "654321");
    }

    @Test
    public void rechargeCreatesAnOrderForTheAmountTypedAndStaysUnpaid() throws Exception {
        WalletCenterActivity centre = open(WalletCenterActivity.class);
        await(() -> "100.00".equals(text(centre, R.id.tv_balance)));
        // The recharge entry starts RechargeActivity; its title button opens the sheet tagged
        // "recharge".
        centre.findViewById(R.id.ll_recharge).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        screen.findViewById(R.id.titleRightBtn).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("recharge")).getView();
        ((EditText) sheet.findViewById(R.id.et_amount)).setText("20");
        sheet.findViewById(R.id.btn_confirm).performClick();
        // No payment completes here. The toast reports it unfinished, the wallet stays at 100, and
        // the newest recharge order holds the typed 20.
        awaitToast("支付未完成");
        assertEquals(100, wallet(), 0.001);
        assertEquals(20, svc().getRechargeList(1, 10).blockingFirst().getData().get(0).getAmount(), 0.001);
    }

    @Test
    public void payPasswordIsSetOnlyWithTheLoginPassword() throws Exception {
        // The login password is typed before the two 6-digit inputs; with "pw" the password is
        // set.
        SetSafeCodeActivity screen = open(SetSafeCodeActivity.class);
        ((EditText) screen.findViewById(R.id.edit_text)).setText("pw");
        screen.findViewById(R.id.footer_text).performClick();
        typeInto(screen.findViewById(R.id.confirm_password_input), "654321");
        typeInto(screen.findViewById(R.id.password_input), "654321");
        awaitToast("支付密码设置成功");

        // With a wrong login password the error shows in the message label rather than as a toast.
        SetSafeCodeActivity again = open(SetSafeCodeActivity.class);
        ((EditText) again.findViewById(R.id.edit_text)).setText("wrong");
        again.findViewById(R.id.footer_text).performClick();
        typeInto(again.findViewById(R.id.confirm_password_input), "111111");
        typeInto(again.findViewById(R.id.password_input), "111111");
        await(() -> "登录密码错误".equals(text(again, R.id.message_text)));
    }

    @Test
    public void poolExtractThroughTheDetailScreenAndNoPasswordPaySkipsTheSheet() throws Exception {
        // The row is awaited until it shows 200.00 with the points unit, so the balance has loaded
        // before the tap.
        GroupFundActivity pools = open(GroupFundActivity.class);
        RecyclerView list = pools.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && "200.00 积分".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_balance)).getText().toString()));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        GroupFundDetailActivity detail = Robolectric.buildActivity(GroupFundDetailActivity.class, shadowOf(pools).getNextStartedActivity()).setup().get();
        settle();
        // Extract asks for an amount in a platform AlertDialog, then for the pay password; 200 -
        // 50 leaves 150.
        detail.findViewById(R.id.btn_extract).performClick();
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(amount.getWindow().getDecorView()).setText("50");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterPayPassword(detail, "123456");
        awaitToast("操作成功");
        assertEquals(150, pool(), 0.001);

        // No-password pay is switched on at the backend and in the local preference keyed by user
        // id. The second pool screen then adds 20 with no sheet: 150 + 20 = 170.
        svc().setNoPasswordPay(new NoPasswordPayReq(true, "123456")).blockingFirst();
        WKSharedPreferencesUtil.getInstance().putBoolean(me + "_no_password_pay", true);
        GroupPoolDetailActivity twin = open(GroupPoolDetailActivity.class, "group_id", group, "group_name", "Team");
        settle();
        twin.findViewById(R.id.btn_recharge_pool).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        settle();
        firstEditText(again.getWindow().getDecorView()).setText("20");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> pool() == 170);
        // Cleared again so the flag does not stay on for this user.
        WKSharedPreferencesUtil.getInstance().putBoolean(me + "_no_password_pay", false);
    }

    @Test
    public void memberPickerReturnsTheMemberAndRecallAuditsAreApproved() throws Exception {
        Intent pick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupMemberSelectActivity.class).putExtra("group_id", group);
        // Two members. Ann shows the online label, and Bob's label is his last offline time: the
        // seeded seconds times 1000 give milliseconds, formatted by TimeUtils.
        GroupMemberSelectActivity picker = Robolectric.buildActivity(GroupMemberSelectActivity.class, pick).setup().get();
        RecyclerView members = picker.findViewById(R.id.recyclerView);
        await(() -> members.getAdapter().getItemCount() == 2 && members.findViewHolderForAdapterPosition(1) != null);
        assertEquals("在线", ((TextView) members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.member_online_tv)).getText().toString());
        assertEquals(com.chat.base.utils.TimeUtils.getInstance().getOnlineTime(1700000000L * 1000),
                ((TextView) members.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.member_online_tv)).getText().toString());
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping Bob sets the activity result with his uid as member_id.
        assertEquals(bob, shadowOf(picker).getResultIntent().getStringExtra("member_id"));

        GroupRecallReviewActivity audits = open(GroupRecallReviewActivity.class, "group_id", group);
        RecyclerView rows = audits.findViewById(R.id.contactList);
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        // Approving the one audit and confirming turns its status label to approved and the
        // backend's audit status to "approved".
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.approveBtn).performClick();
        confirm();
        await(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "已通过".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.statusTv)).getText().toString()));
        assertEquals("approved", svc().getRecallAudits(group, 1, 20).blockingFirst().getData().getList().get(0).getStatus());
    }
}
