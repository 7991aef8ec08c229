/*
 * Exercises the security and privacy screens against the backend whose base URL
 * BackendStandIn.start() returns, each test as a fresh user. Most tests type into a screen, press
 * confirm, and check three things: the stored user info in ConfigHolder, a toast or error text,
 * and whether the screen finished. The lock-screen tests also move the main looper's clock to
 * drive the auto-lock gate, and enter PINs on its keypad grid. Chat and lock passwords are
 * compared as MD5 digests of the PIN followed by the uid.
 */
package com.gardelia.rayway.privacy;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.chat.base.ui.components.SwitchView;
import com.chat.base.utils.MD5Utils;
import com.chat.login.ui.WKLoginActivity;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Seed;
import com.gardelia.rayway.R;
import com.gardelia.rayway.chatpwd.ChatPwdManageActivity;
import com.gardelia.rayway.chatpwd.SetChatPasswordActivity;
import com.gardelia.rayway.chatpwd.UpdateLoginPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Security and privacy screens against the backend stand-in's user area. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * Unique per test through System.nanoTime(), so each test's seeded user, devices and blacklist
     * start from nothing left behind by earlier tests.
     */
    private String uid;

    @Before
    public void signIn() throws Exception {
        AppConfig.setBaseUrl(BackendStandIn.start());
        // The stand-in outlives a test: each test is its own user, with login password "abc123".
        uid = "pv" + System.nanoTime();
        // One user with login password abc123, one other device and one blacklisted user; the
        // device and blacklist tests count rows from these.
        Seed.load("{\"users\": [{\"uid\": \"" + uid + "\", \"name\": \"Ann\", \"password\": \"abc123\"}],"
                + " \"devices\": {\"" + uid + "\": [{\"device_id\": \"web1\", \"device_name\": \"Chrome\", \"device_model\": \"PC\", \"last_login\": \"2026-01-02\"}]},"
                + " \"blacklist\": {\"" + uid + "\": [{\"uid\": \"u3\", \"alias\": \"Cid\"}]}}");
        // The session is set after seeding, with a token derived from the uid, so each test signs
        // in as the user it just seeded.
        ConfigHolder.getInstance().setUid(uid);
        ConfigHolder.getInstance().setToken("token-" + uid);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the latest dialog is an AlertDialog; any other dialog type throws
     * ClassCastException.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hubSwitchIsSavedAndShownOnReopen() throws Exception {
        SecurityPrivacyActivity hub = Robolectric.buildActivity(SecurityPrivacyActivity.class).setup().get();
        hub.findViewById(R.id.friendVerifySwitch).performClick();
        // The click must change the stored user info, which a new screen instance reads back.
        await(() -> ConfigHolder.getInstance().getUserInfo().setting.friend_verify == 1);
        // A second instance shows the switch on only if the value was kept, not just held in the
        // first screen's view.
        SecurityPrivacyActivity again = Robolectric.buildActivity(SecurityPrivacyActivity.class).setup().get();
        assertTrue(((SwitchView) again.findViewById(R.id.friendVerifySwitch)).isChecked());
    }

    @Test
    public void offlineProtectionCoversTheResumedScreenUntilTheNetworkIsBack() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Initialises the app so the resume-time network check is active.
        com.chat.base.AppInitManager.getInstance().init(app.getPackageName(), app); // policy accepted
        ActivityController<SecurityPrivacyActivity> hub = Robolectric.buildActivity(SecurityPrivacyActivity.class).setup();
        hub.get().findViewById(R.id.offlineScreenSwitch).performClick();
        await(() -> ConfigHolder.getInstance().getUserInfo().setting.offline_protection == 1);
        View content = hub.get().findViewById(android.R.id.content);
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        // With the default network inactive, the next resume must put a cover, found by its tag,
        // over the content.
        network.setDefaultNetworkActive(false);
        hub.pause().resume();
        assertTrue(content.findViewWithTag("offline_protection_cover").isShown());
        network.setDefaultNetworkActive(true);
        // Once the network is back, the next resume removes the cover from the view tree
        // altogether, not just hiding it.
        hub.pause().resume();
        assertNull(content.findViewWithTag("offline_protection_cover"));
    }

    @Test
    public void loginPasswordChangesOnlyWithTheRightOldOne() throws Exception {
        UpdateLoginPwdActivity a = Robolectric.buildActivity(UpdateLoginPwdActivity.class).setup().get();
        // The new and confirm fields filled here stay filled; only the old password is retyped for
        // the second attempt.
        type(a, R.id.oldPwdEt, "wrong1");
        type(a, R.id.newPwdEt, "newpass1");
        type(a, R.id.confirmNewPwdEt, "newpass1");
        a.findViewById(R.id.confirmBtn).performClick();
        await(() -> !text(a, R.id.errorTipTv).isEmpty());
        assertEquals("登录密码错误", text(a, R.id.errorTipTv));
        type(a, R.id.oldPwdEt, "abc123");
        a.findViewById(R.id.confirmBtn).performClick();
        // A correct old password finishes the screen and shows a toast.
        await(a::isFinishing);
        assertEquals("登录密码已修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatPasswordIsSetThenClosed() throws Exception {
        SetChatPasswordActivity set = Robolectric.buildActivity(SetChatPasswordActivity.class).setup().get();
        type(set, R.id.loginPwdEt, "abc123");
        type(set, R.id.chatPwdEt, "246810");
        type(set, R.id.confirmChatPwdEt, "246810");
        set.findViewById(R.id.confirmBtn).performClick();
        await(set::isFinishing);
        // The stored chat password is the MD5 digest of the PIN with the uid appended, never the
        // plain PIN.
        assertEquals(MD5Utils.digest("246810" + uid), ConfigHolder.getInstance().getUserInfo().chat_pwd);
        // Opened from the hub with no channel: closing turns the account's chat password off.
        ChatPwdManageActivity manage = Robolectric.buildActivity(ChatPwdManageActivity.class).setup().get();
        manage.findViewById(R.id.closePwdTv).performClick();
        confirmDialog();
        await(manage::isFinishing);
        // Closing empties the stored value to "" rather than nulling it.
        assertEquals("", ConfigHolder.getInstance().getUserInfo().chat_pwd);
    }

    @Test
    public void aPlainMemberClosesAGroupChatsPassword() throws Exception {
        // Seeds a group owned by a user with role 1, where this test's user is a member with no
        // role.
        Seed.load("{\"channels\": [{\"channel_id\": \"g" + uid + "\", \"channel_type\": 2, \"name\": \"Team\", \"members\": ["
                + "{\"uid\": \"o" + uid + "\", \"name\": \"Own\", \"role\": 1}, {\"uid\": \"" + uid + "\", \"name\": \"Ann\"}]}]}");
        // The account-level chat password is set to a marker so the check below can tell it apart
        // from the group's.
        com.chat.base.entity.UserInfoEntity me = ConfigHolder.getInstance().getUserInfo();
        me.chat_pwd = "set";
        ConfigHolder.getInstance().saveUserInfo(me);
        // The channel type goes in as a byte extra; 2 is the group type used in the seed.
        Intent group = new Intent().putExtra("channel_id", "g" + uid).putExtra("channel_type", (byte) 2);
        ChatPwdManageActivity manage = Robolectric.buildActivity(ChatPwdManageActivity.class, group).setup().get();
        manage.findViewById(R.id.closePwdTv).performClick();
        confirmDialog();
        await(manage::isFinishing);
        assertEquals("聊天密码已关闭", ShadowToast.getTextOfLatestToast());
        // only this group's password is off: the account's own stays
        assertEquals("set", ConfigHolder.getInstance().getUserInfo().chat_pwd);
    }

    /**
     * Digits 1 to 9 map to grid positions 0 to 8 and 0 maps to position 10, so position 9 is never
     * tapped; any other character gives a position outside this layout.
     */
    private static void enterPin(LockScreenActivity gate, String pin) {
        GridView grid = gate.findViewById(R.id.gridView);
        for (char c : pin.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            grid.performItemClick(null, position, position);
        }
    }

    @Test
    public void pinSetOnItsScreenLocksAfterTheAutoLockTimeAndUnlocksTheGate() throws Exception {
        // Stored through the set screen, the PIN 135790 is what the gate checks below.
        ActivityController<SetLockScreenPwdActivity> setScreen = Robolectric.buildActivity(SetLockScreenPwdActivity.class).setup();
        SetLockScreenPwdActivity set = setScreen.get();
        type(set, R.id.pwdEt, "135790");
        type(set, R.id.confirmPwdEt, "135790");
        set.findViewById(R.id.confirmBtn).performClick();
        await(set::isFinishing);
        ActivityController<LockScreenPwdManageActivity> manage = Robolectric.buildActivity(LockScreenPwdManageActivity.class).setup();
        // The set screen is paused and stopped only after the manage screen is built.
        setScreen.pause().stop();
        manage.get().findViewById(R.id.autoLockLayout).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.optionsContainer);
        ArrayList<View> found = new ArrayList<>();
        sheet.findViewsWithText(found, "1分钟后", View.FIND_VIEWS_WITH_TEXT);
        // The first view matching the option label is tapped; the stored value must become 1
        // minute.
        found.get(0).performClick();
        await(() -> ConfigHolder.getInstance().getUserInfo().lock_after_minute == 1);

        // Away for 30 s: back without the gate; away for 2 min: the gate.
        manage.pause().stop();
        // 30 seconds is under the 1-minute auto-lock, so resuming must not start the gate.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        manage.restart().resume();
        // Read from the application's record of started activities; null means nothing was
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        manage.pause().stop();
        // 2 minutes is over the 1-minute auto-lock, so the gate is started on resume.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        manage.restart().resume();
        Intent gateIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), gateIntent.getComponent().getClassName());

        // Built from the very intent that was recorded, so the gate runs with whatever extras the
        // app gave it.
        LockScreenActivity gate = Robolectric.buildActivity(LockScreenActivity.class, gateIntent).setup().get();
        enterPin(gate, "135790");
        // The right PIN finishes the gate at once, with no looper idle needed.
        assertTrue(gate.isFinishing());
    }

    @Test
    public void fiveWrongPinsSignOut() throws Exception {
        com.chat.base.entity.UserInfoEntity info = ConfigHolder.getInstance().getUserInfo();
        // Stores the lock PIN digest directly, as the set screen would, so the gate has a PIN to
        // compare against.
        info.lock_screen_pwd = MD5Utils.digest("135790" + uid);
        ConfigHolder.getInstance().saveUserInfo(info);
        LockScreenActivity gate = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // i is the number of chances left after each wrong PIN: 4, 3, 2, 1 over four attempts.
        for (int i = 4; i >= 1; i--) {
            enterPin(gate, "111111");
            // Lets the toast for this attempt be posted before its text is read.
            ShadowLooper.idleMainLooper();
            assertEquals("密码错误，还剩" + i + "次机会", ShadowToast.getTextOfLatestToast());
        }
        // The fifth wrong PIN clears the token and starts the login screen.
        enterPin(gate, "111111");
        assertEquals("", ConfigHolder.getInstance().getToken());
        assertEquals(WKLoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherDeviceIsRemovedButNotThisOne() throws Exception {
        DeviceManagerActivity a = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Two rows are expected, one more than the single seeded device.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // Row 0 is this device (no delete button), row 1 the seeded one.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deleteBtn).performClick();
        confirmDialog();
        // Deleting the seeded device and confirming leaves one row.
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void blacklistedUserIsRemoved() throws Exception {
        BlacklistActivity a = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Only the one seeded blacklist entry is expected.
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeBtn).performClick();
        // Removing the single entry empties the list, so the empty text is shown.
        await(() -> a.findViewById(R.id.emptyTv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void accountIsDestroyedOnlyWithItsPasswordAndItsSessionEnds() throws Exception {
        DestroyAccountActivity a = Robolectric.buildActivity(DestroyAccountActivity.class).setup().get();
        type(a, R.id.pwdEt, "wrong1");
        // Each attempt needs a click on confirm and then the dialog's positive button before the
        // password is sent.
        a.findViewById(R.id.confirmBtn).performClick();
        confirmDialog();
        await(() -> !text(a, R.id.errorTipTv).isEmpty());
        // A wrong password keeps the screen open with an error text.
        assertEquals("登录密码错误", text(a, R.id.errorTipTv));
        type(a, R.id.pwdEt, "abc123");
        a.findViewById(R.id.confirmBtn).performClick();
        confirmDialog();
        await(a::isFinishing);
        // Success ends the session: the screen finishes and the stored token is cleared to "".
        assertEquals("", ConfigHolder.getInstance().getToken());
    }
}
