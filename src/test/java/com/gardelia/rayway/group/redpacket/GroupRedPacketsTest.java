/*
 * Drives the group red-packet screens end to end against the backend whose base URL
 * BackendStandIn.start() returns. Each test seeds its own group, builds a screen with Robolectric
 * and acts through clicks and activity results. It then checks the outcome in two places: in the
 * views, and for the settings test also in the backend, read through RedPacketService. The seeded
 * pool balance, plan list and pay password feed the expected numbers on the purchase and recharge
 * paths.
 */
package com.gardelia.rayway.group.redpacket;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.chat.base.net.ServiceFactory;
import com.chat.uikit.contacts.ChooseContactsActivity;
import com.chat.uikit.redpacket.GroupConfigResp;
import com.chat.uikit.redpacket.GroupMemberSelectActivity;
import com.chat.uikit.redpacket.GroupRecallReviewActivity;
import com.chat.uikit.redpacket.GroupRecordListActivity;
import com.chat.uikit.redpacket.RedPacketService;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Seed;
import com.gardelia.rayway.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Group red packets: the block list, the quota purchase and the red-packet settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupRedPacketsTest {

    /**
     * Channel id of this test's group, unique per test through System.nanoTime(), so rows seeded
     * or changed by an earlier test can't show up here.
     */
    private String group;

    @Before
    public void signIn() throws Exception {
        AppConfig.setBaseUrl(BackendStandIn.start());
        ConfigHolder.getInstance().setUid("rpo");
        ConfigHolder.getInstance().setToken("token");
        // The stand-ins outlive a test: each test has its own group.
        group = "rpg" + System.nanoTime();
        // Seeds the signed-in user rpo as the group's member with role 1 next to Bob and Cat, two
        // plans priced in fen, rpo's pay password 123456, a pool of 120.5, and Cat already
        // blocked; the tests below count from exactly these values.
        Seed.load("{\"users\": [{\"uid\": \"rpb\", \"name\": \"Bob\"}, {\"uid\": \"rpc\", \"name\": \"Cat\"}],"
                + "\"channels\": [{\"channel_id\": \"" + group + "\", \"channel_type\": 2, \"name\": \"Team\", \"members\": ["
                + "{\"uid\": \"rpo\", \"name\": \"Ann\", \"role\": 1}, {\"uid\": \"rpb\", \"name\": \"Bob\"}, {\"uid\": \"rpc\", \"name\": \"Cat\"}]}],"
                + "\"auth_plans\": [{\"planCode\": \"tier_0\", \"planName\": \"Basic\", \"priceFen\": 1990, \"durationDays\": 30},"
                + "{\"planCode\": \"tier_1\", \"planName\": \"Pro\", \"priceFen\": 4990, \"durationDays\": 90}],"
                + "\"accounts\": [{\"uid\": \"rpo\", \"pay_password\": \"123456\"}],"
                + "\"group_auth\": {\"" + group + "\": {\"quota_tier\": 1, \"pool_balance\": 120.5, \"daily_used\": 3, \"valid_until\": \"2030-01-01 00:00:00\"}},"
                + "\"redpacket_blocked\": {\"" + group + "\": [\"rpc\"]}}");
    }

    /**
     * Throws ClassCastException if the id names a view that isn't a TextView, and
     * NullPointerException if no such view is under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives the tests a direct line to the backend, so a saved setting can be checked there and
     * not only in the screen that saved it.
     */
    private static RedPacketService service() {
        return ServiceFactory.getInstance().create(RedPacketService.class);
    }

    @Test
    public void blockListAddsThroughThePickerAndRemoves() throws Exception {
        Intent start = new Intent().putExtra("group_no", group);
        GroupRedPacketBlockActivity activity = Robolectric.buildActivity(GroupRedPacketBlockActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The row count alone isn't enough: the view holder must be bound before its name can be
        // read, so both are awaited.
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Cat", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.nameTv));

        // The picker must receive the group id under the key groupId; its result then hands back
        // the chosen member under uid.
        activity.findViewById(R.id.titleRightBtn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseContactsActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(group, picker.getStringExtra("groupId"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("uid", "rpb"));
        // Bob is appended after the seeded Cat, so the list grows to two with Bob at position 1.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Bob", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.nameTv));

        // Removing row 0 (Cat) leaves Bob alone, now at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeBtn).performClick();
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Bob", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.nameTv));
    }

    /** Picks the second plan, confirms and answers the pay page's address once the screen opened it. */
    private String buySecondPlan(Class<? extends Activity> screen) throws Exception {
        // This screen takes the group under groupNo, while the block screen above takes group_no.
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("groupNo", group)).setup().get();
        RecyclerView plans = activity.findViewById(R.id.plansRecyclerView);
        // Waits for both plans and for the status card's plan name, so the seeded authorisation
        // has loaded before anything is tapped.
        await(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2
                && "Basic".equals(text(activity.findViewById(R.id.authStatusCard), R.id.authPlanNameTv)));
        // Row 1 may have no view holder until it is scrolled into the laid-out range.
        plans.scrollToPosition(1);
        await(() -> plans.findViewHolderForAdapterPosition(1) != null);
        assertEquals("有效期至：2030-01-01 00:00:00", text(activity.getWindow().getDecorView(), R.id.authExpireTv));
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.confirmPayBtn).performClick();
        // The pay page is a WebView added as the last child of the content frame; its last loaded
        // URL is what the purchase tests follow.
        ViewGroup content = activity.findViewById(android.R.id.content);
        await(() -> content.getChildAt(content.getChildCount() - 1) instanceof WebView);
        return shadowOf((WebView) content.getChildAt(content.getChildCount() - 1)).getLastLoadedUrl();
    }

    @Test
    public void purchaseOpensThePayPageForThePlanPicked() throws Exception {
        String payUrl = buySecondPlan(GroupJoinActivity.class);
        // Fetches the pay page with a plain HTTP client, outside the app, so the check is on what
        // the backend rendered for the chosen order.
        String page = new OkHttpClient().newCall(new Request.Builder().url(payUrl).build()).execute().body().string();
        // Pro is plan tier_1 at 4990 fen, which the page shows as ¥49.90; the page text is the
        // failure message so a mismatch shows what came back.
        assertTrue(page, page.contains("Pro") && page.contains("¥49.90") && page.contains("未支付"));
    }

    @Test
    public void twinPurchaseScreenReachesThePayPage() throws Exception {
        // The second purchase screen runs the same flow; here only the form of the pay URL is
        // checked.
        assertTrue(buySecondPlan(GroupAuthPurchaseActivity.class).endsWith(".html"));
    }

    /**
     * Each call consumes the next queued start, so successive calls see successive screens.
     */
    private static Intent next(Activity activity, int tapped, Class<?> expected) {
        activity.findViewById(tapped).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void configShowsThePoolKeepsBothSwitchesAndOpensItsScreens() throws Exception {
        Intent start = new Intent().putExtra("groupNo", group);
        GroupRedPacketConfigActivity activity = Robolectric.buildActivity(GroupRedPacketConfigActivity.class, start).setup().get();
        SwitchCompat redPacket = activity.findViewById(R.id.enableRedPacketSwitch);
        SwitchCompat delayed = activity.findViewById(R.id.enableDelayedSwitch);
        // The seeded pool of 120.5 is shown with two decimals as 120.50; the red-packet switch
        // starts on and the delayed one off.
        await(() -> redPacket.isChecked() && "120.50".equals(text(activity.getWindow().getDecorView(), R.id.poolBalanceTv)));
        assertFalse(delayed.isChecked());

        redPacket.performClick();
        delayed.performClick();
        // Both switch changes must reach the backend: red packets off (0), delayed red packets on
        // (1).
        await(() -> {
            GroupConfigResp c = service().getGroupConfig(group).blockingFirst().getData();
            return c.getEnable_red_packet() == 0 && c.getEnable_delayed_red_packet() == 1;
        });
        // A fresh instance with the same intent shows the saved values rather than anything left
        // in the first screen's views.
        GroupRedPacketConfigActivity again = Robolectric.buildActivity(GroupRedPacketConfigActivity.class, start).setup().get();
        await(() -> ((SwitchCompat) again.findViewById(R.id.enableDelayedSwitch)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.enableRedPacketSwitch)).isChecked());

        // Each entry passes the group under its own key: group_id, groupNo or group_no.
        assertEquals(group, next(activity, R.id.recallAuditEntryLayout, GroupRecallReviewActivity.class).getStringExtra("group_id"));
        assertEquals(group, next(activity, R.id.pointRecordEntryLayout, GroupRecordListActivity.class).getStringExtra("groupNo"));
        assertEquals(group, next(activity, R.id.blockedMemberEntryLayout, GroupRedPacketBlockActivity.class).getStringExtra("group_no"));
        Intent picker = next(activity, R.id.memberRechargeBtn, GroupMemberSelectActivity.class);
        assertEquals(group, picker.getStringExtra("group_id"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("member_id", "rpb").putExtra("member_name", "Bob"));
        // Lets the amount sheet's fragment transaction run, so the fragment tagged amount_input
        // exists before it is looked up.
        ShadowLooper.idleMainLooper();
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("amount_input")).getView();
        // Keys 2 then 5 enter an amount of 25.
        sheet.findViewById(R.id.key_2).performClick();
        sheet.findViewById(R.id.key_5).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) password.findViewById(R.id.custom)).getChildAt(0)).setText("123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the pool the member recharge took from is the one the settings screen shows
        await(() -> "95.50".equals(text(activity.getWindow().getDecorView(), R.id.poolBalanceTv)));
    }
}
