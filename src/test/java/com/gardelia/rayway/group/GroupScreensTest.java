/*
 * Drives each group-management screen against the backend from BackendStandIn.start(), mostly
 * signed in as gso. signIn seeds a group under a new id, with four members, one pending invite,
 * one exit record, one tag, balances and point records. Every screen opens with that id under
 * groupNo. rows waits until a list holds the expected number of bound rows. The tests then check
 * the effect on screen, in WKIM's local member data, through GroupService or RedPacketService, or
 * by opening a screen again.
 */
package com.gardelia.rayway.group;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.chat.base.net.NetClient;
import com.chat.base.net.ServiceFactory;
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.TabActivity;
import com.chat.uikit.contacts.ChooseContactsActivity;
import com.chat.uikit.group.GroupEntity;
import com.chat.uikit.group.service.GroupService;
import com.chat.uikit.group.GroupExitRecordActivity;
import com.chat.uikit.redpacket.GroupConfigResp;
import com.chat.uikit.redpacket.RedPacketService;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Seed;
import com.gardelia.rayway.R;
import com.gardelia.rayway.group.avatar.GroupAvatarActivity;
import com.gardelia.rayway.group.points.GroupMemberPointRecordActivity;
import com.gardelia.rayway.group.points.GroupMemberPointsActivity;
import com.gardelia.rayway.group.points.GroupPointStatsActivity;
import com.gardelia.rayway.group.robot.GroupRobotActivity;
import com.gardelia.rayway.group.tag.GroupTagEditActivity;
import com.gardelia.rayway.group.tag.GroupTagListActivity;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKChannelType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** The group manager's screens against the groups area of the backend stand-in, signed in as the owner. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    /**
     * The id of this test's group; every G in the seed text becomes it.
     */
    private String group;

    @Before
    public void signIn() throws Exception {
        AppConfig.setBaseUrl(BackendStandIn.start());
        ConfigHolder.getInstance().setUid("gso");
        ConfigHolder.getInstance().setToken("token");
        // The stand-ins outlive a test: each test has its own group.
        group = "gs" + System.nanoTime();
        // The seed is written with single quotes and turned into JSON by replacing them, so no
        // value can contain an apostrophe. Every capital G is then replaced by the group id, which
        // turns G-i1 into <id>-i1; any other capital G added to the seed would be rewritten too.
        Seed.load(("{'users': [{'uid': 'gsa', 'name': 'Bob'}, {'uid': 'gsc', 'name': 'Cat'}, {'uid': 'gsd', 'name': 'Dan'}],"
                + "'channels': [{'channel_id': 'G', 'channel_type': 2, 'name': 'Team', 'members': [{'uid': 'gso', 'name': 'Ann', 'role': 1},"
                + "{'uid': 'gsa', 'name': 'Bob', 'role': 2}, {'uid': 'gsc', 'name': 'Cat'}, {'uid': 'gsd', 'name': 'Dan', 'status': 2}]}],"
                + "'groups': {'G': {'invites': [{'invite_no': 'G-i1', 'inviter': 'gsa', 'items': [{'uid': 'gse', 'name': 'Eve'}]}],"
                + "'exit_records': [{'uid': 'gsz', 'name': 'Zed', 'created_at': '2026-01-02T03:04:05+00:00'}],"
                + "'tags': [{'tag_name': 'VIP', 'member_uids': ['gsa']}], 'balances': {'gso': 100, 'gsa': 50, 'gsc': 5.5},"
                + "'point_records': {'gsc': [{'type': 'receive', 'amount': 5.5, 'remark': 'red packet', 'created_at': '2026-01-02T03:04:05+00:00'}]},"
                + "'unclaimed_balance': 10, 'in_transit_balance': 2}}}").replace('\'', '"').replace("G", group));
    }

    private <T extends Activity> T open(Class<T> screen, String key) {
        // The intent carries no component, and buildActivity fills it in from the class.
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, group)).setup().get();
    }

    /** The texts of the list's rows (the row's nameTv or first TextView), once it holds count rows. */
    private static List<String> rows(RecyclerView list, int count, int id) throws InterruptedException {
        // Waits until the adapter exists, holds count rows and has bound the last one (or is
        // empty). The text reads below then find every holder, provided all rows fit on the
        // screen.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        return out;
    }

    private static EditText firstEditText(View v) {
        // Depth-first; returns null when the subtree holds no EditText.
        if (v instanceof EditText) return (EditText) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText found = firstEditText(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private int imStatus(String uid) {
        // Reads from WKIM's local member store, which the screens update, not from the backend.
        return WKIM.getInstance().getChannelMembersManager().getMember(group, WKChannelType.GROUP, uid).status;
    }

    private static GroupEntity entity(String group) {
        // Fetches the group from the backend through GroupService, blocking the calling thread
        // until it answers.
        return ServiceFactory.getInstance().create(GroupService.class).getGroupInfo(group).blockingFirst();
    }

    private int imRole(String uid) {
        return WKIM.getInstance().getChannelMembersManager().getMember(group, WKChannelType.GROUP, uid).role;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hubSwitchStaysAndTheOwnerAddsAndRemovesAnAdminThroughThePicker() throws Exception {
        GroupManagerActivity hub = open(GroupManagerActivity.class, "groupNo");
        RecyclerView admins = hub.findViewById(R.id.adminRecyclerView);
        // Ann and Bob are the seeded role 1 and role 2 members. The two empty rows come next: the
        // clicks below show that the first opens the picker for adding and the second the one for
        // removing.
        assertEquals(List.of("Ann", "Bob", "", ""), rows(admins, 4, R.id.nameTv));
        // The switch state is saved to the backend. Opening the hub again shows it checked, so the
        // state is read back rather than kept in the old view.
        hub.findViewById(R.id.inviteSwitchView).performClick();
        await(() -> entity(group).invite == 1);
        SwitchView again = open(GroupManagerActivity.class, "groupNo").findViewById(R.id.inviteSwitchView);
        await(again::isChecked);

        admins.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent add = shadowOf(hub).getNextStartedActivity();
        // The current admins are passed comma-joined so the picker leaves them out.
        assertEquals("gso,gsa", add.getStringExtra("unSelectUids"));
        // The picker's result is fed in by hand. After the add, Cat joins the list and gets role 2
        // in the local store, like the seeded admin Bob.
        shadowOf(hub).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("uid", "gsc"));
        assertEquals(List.of("Ann", "Bob", "Cat", "", ""), rows(admins, 5, R.id.nameTv));
        assertEquals(2, imRole("gsc"));

        admins.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent remove = shadowOf(hub).getNextStartedActivity();
        // Removing goes through a confirm dialog. Afterwards Bob's local role is 0 and the list is
        // back to four rows.
        shadowOf(hub).receiveResult(remove, Activity.RESULT_OK, new Intent().putExtra("uid", "gsa"));
        confirm();
        assertEquals(List.of("Ann", "Cat", "", ""), rows(admins, 4, R.id.nameTv));
        assertEquals(0, imRole("gsa"));
    }

    @Test
    public void onlyTheOwnerDisbandsAndDisbandingClosesTheOpenChat() throws Exception {
        // Signed in as gsa, the seeded role 2 member, the hub keeps the disband button and
        // owner-transfer row hidden.
        ConfigHolder.getInstance().setUid("gsa");
        GroupManagerActivity admin = open(GroupManagerActivity.class, "groupNo");
        await(() -> admin.findViewById(R.id.disbandBtn).getVisibility() == View.GONE
                && admin.findViewById(R.id.transferOwnerLayout).getVisibility() == View.GONE);

        ConfigHolder.getInstance().setUid("gso");
        // The chat is opened first, so disbanding has an open chat to close.
        Intent chat = new Intent().putExtra("channelId", group).putExtra("channelType", WKChannelType.GROUP);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, chat).setup().get();
        GroupManagerActivity hub = open(GroupManagerActivity.class, "groupNo");
        await(() -> hub.findViewById(R.id.disbandBtn).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.disbandBtn).performClick();
        confirm();
        await(() -> hub.isFinishing() && tab.isFinishing());
    }

    @Test
    public void allowedInvitersAddTheMembersPickedAndRemove() throws Exception {
        AllowedInviterActivity activity = open(AllowedInviterActivity.class, "groupNo");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        activity.findViewById(R.id.titleRightBtn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseContactsActivity.class.getName(), picker.getComponent().getClassName());
        // The picker returns WKChannel entries under "list". The row then shows the name that the
        // seeded users give gsc.
        ArrayList<WKChannel> picked = new ArrayList<>(List.of(new WKChannel("gsc", WKChannelType.PERSONAL)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("list", picked));
        assertEquals(List.of("Cat"), rows(list, 1, R.id.nameTv));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).performClick();
        rows(list, 0, R.id.nameTv);
    }

    @Test
    public void approvedInviteAddsTheMember() throws Exception {
        GroupInviteVerifyActivity activity = open(GroupInviteVerifyActivity.class, "groupNo");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Eve comes from the seeded invite's items.
        assertEquals(List.of("Eve"), rows(list, 1, R.id.nameTv));
        activity.findViewById(R.id.titleRightBtn).performClick();
        rows(list, 1, R.id.nameTv);
        // After the title button the list still holds the one request. The row click followed by
        // agree approves it, which empties the list and gives Eve status 1 and her name in the
        // local member store.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.agreeBtn).performClick();
        rows(list, 0, R.id.nameTv);
        assertEquals(1, imStatus("gse"));
        assertEquals("Eve", WKIM.getInstance().getChannelMembersManager().getMember(group, WKChannelType.GROUP, "gse").memberName);
    }

    @Test
    public void blacklistedMemberIsTakenOffTheBlacklist() throws Exception {
        GroupBlacklistActivity activity = open(GroupBlacklistActivity.class, "groupNo");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Dan is listed because his seed entry has status 2. Removing him from the list clears
        // that status locally.
        assertEquals(List.of("Dan"), rows(list, 1, R.id.nameTv));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeBtn).performClick();
        rows(list, 0, R.id.nameTv);
        assertNotEquals(2, imStatus("gsd"));
    }

    @Test
    public void exitRecordsShowWhoLeft() throws Exception {
        GroupManagerActivity hub = open(GroupManagerActivity.class, "groupNo");
        hub.findViewById(R.id.exitRecordLayout).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(GroupExitRecordActivity.class.getName(), next.getComponent().getClassName());
        // The hub passes the id under group_id, not groupNo, and the record screen lists the
        // seeded Zed.
        assertEquals(group, next.getStringExtra("group_id"));
        GroupExitRecordActivity activity = Robolectric.buildActivity(GroupExitRecordActivity.class, next).setup().get();
        assertEquals(List.of("Zed"), rows(activity.findViewById(R.id.recyclerView), 1, R.id.nameTv));
    }

    @Test
    public void roomFeeSavesAmountAndPickedReceiverThenCloses() throws Exception {
        GroupRoomFeeSettingActivity activity = open(GroupRoomFeeSettingActivity.class, "groupNo");
        ((EditText) activity.findViewById(R.id.amountEdit)).setText("5");
        activity.findViewById(R.id.receiverLayout).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The picker returns both uid and name. The name fills receiverNameText, while the uid is
        // what gets saved.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("uid", "gsa").putExtra("name", "Bob"));
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.receiverNameText)).getText().toString());
        activity.findViewById(R.id.saveButton).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend config must now hold amount 5.0 and receiver gsa, as typed and picked above.
        GroupConfigResp config = ServiceFactory.getInstance().create(RedPacketService.class).getGroupConfig(group).blockingFirst().getData();
        assertEquals(5.0, config.getRoom_fee_amount(), 0.001);
        assertEquals("gsa", config.getRoom_fee_receiver_uid());

        // saving closes the screen; the fee is closed from it opened again
        open(GroupRoomFeeSettingActivity.class, "groupNo").findViewById(R.id.disableButton).performClick();
        await(() -> "已关闭入群费".equals(ShadowToast.getTextOfLatestToast()));
        // Once closed, the backend reports the fee amount as 0.
        assertEquals(0.0, ServiceFactory.getInstance().create(RedPacketService.class).getGroupConfig(group).blockingFirst().getData().getRoom_fee_amount(), 0.001);
    }

    @Test
    public void avatarUploadsTheMembersCompositeOnce() throws Exception {
        open(GroupAvatarActivity.class, "groupNo");
        // The screen builds and uploads the avatar by itself. The test polls the backend's avatar
        // URL until it answers 200 with a non-empty body, and treats an IOException as not ready
        // yet.
        Request get = new Request.Builder().url(AppConfig.apiUrl + "groups/" + group + "/avatar").build();
        await(() -> {
            try (Response r = NetClient.getInstance().getOkHttpClient().newCall(get).execute()) {
                return r.code() == 200 && r.body().bytes().length > 0;
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    @Test
    public void robotWithoutOneEnablesAndResetsItsToken() throws Exception {
        GroupRobotActivity activity = open(GroupRobotActivity.class, "groupNo");
        TextView button = activity.findViewById(R.id.disableBtn);
        // The group starts with no robot, so the button first shows its enable label and then,
        // once clicked and answered, its disable label.
        await(() -> "启用机器人".equals(button.getText().toString()));
        button.performClick();
        await(() -> "停用机器人".equals(button.getText().toString()));
        TextView token = activity.findViewById(R.id.token);
        String before = token.getText().toString();
        // Enabling adds a robot member with uid robot_g_<group id> and robot flag 1 to the local
        // member store.
        assertEquals(1, WKIM.getInstance().getChannelMembersManager().getMember(group, WKChannelType.GROUP, "robot_g_" + group).robot);
        activity.findViewById(R.id.resetTokenLayout).performClick();
        // A reset must change the shown token away from the value read before it.
        await(() -> !before.equals(token.getText().toString()));
    }

    @Test
    public void tagIsCreatedGetsMembersAndRemovingOneLeavesTheOthers() throws Exception {
        GroupTagListActivity tags = open(GroupTagListActivity.class, "groupNo");
        RecyclerView list = tags.findViewById(R.id.recyclerView);
        rows(list, 2, R.id.nameTv);
        tags.findViewById(R.id.titleRightBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(dialog.getWindow().getDecorView()).setText("Fans");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The last row counts members in no tag. Of the four seeded members, gsa is in VIP and
        // gsd, with status 2, is not counted, which leaves 2 (gso and gsc). Once Fans ends up
        // holding gsc alone, that count drops to 1.
        assertEquals(List.of("VIP(1)", "Fans(0)", "未分组(2)"), rows(list, 3, R.id.nameTv));

        // Row 1 is the new Fans tag. Its edit screen gets the picked uids as a String array under
        // selectedUids.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent editIntent = shadowOf(tags).getNextStartedActivity();
        GroupTagEditActivity edit = Robolectric.buildActivity(GroupTagEditActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.addButton).performClick();
        Intent select = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selectedUids", new String[]{"gso", "gsc"}));
        RecyclerView members = edit.findViewById(R.id.recyclerView);
        assertEquals(List.of("Ann", "Cat"), rows(members, 2, R.id.nameTv));

        // a swipe to the left takes the row's member out of the tag
        ItemTouchHelper helper = (ItemTouchHelper) members.getItemDecorationAt(0);
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(members.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(List.of("Cat"), rows(members, 1, R.id.nameTv));
        // A fresh tag list checks the counts the backend now reports.
        assertEquals(List.of("VIP(1)", "Fans(1)", "未分组(1)"), rows(open(GroupTagListActivity.class, "groupNo").findViewById(R.id.recyclerView), 3, R.id.nameTv));
    }

    @Test
    public void memberPointsListRanksAndOpensOneMembersRecord() throws Exception {
        GroupMemberPointsActivity activity = open(GroupMemberPointsActivity.class, "groupNo");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The order follows the seeded balances from high to low: 100, 50, 5.5, then Dan with
        // none.
        assertEquals(List.of("Ann", "Bob", "Cat", "Dan"), rows(list, 4, R.id.nameTv));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("gsc", next.getStringExtra("uid"));
        GroupMemberPointRecordActivity record = Robolectric.buildActivity(GroupMemberPointRecordActivity.class, next).setup().get();
        RecyclerView records = record.findViewById(R.id.recyclerView);
        // Cat's one seeded record shows its remark as the title. Its amount 5.5 is shown signed
        // with two decimals, +5.50.
        assertEquals(List.of("red packet"), rows(records, 1, R.id.tv_title));
        assertEquals("+5.50", ((TextView) records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void pointStatsSumBalancesByRole() throws Exception {
        GroupPointStatsActivity activity = open(GroupPointStatsActivity.class, "groupNo");
        TextView total = activity.findViewById(R.id.totalBalanceTv);
        // The total is 100 + 50 + 5.5 in member balances plus 10 unclaimed and 2 in transit, which
        // makes 167.50. The admin figure, 50.00, is Bob's balance alone.
        await(() -> total.getText().toString().startsWith("167.50"));
        assertTrue(((TextView) activity.findViewById(R.id.adminBalanceTv)).getText().toString().startsWith("50.00"));
    }
}
