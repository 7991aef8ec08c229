/*
 * Robolectric tests of the red packet flow in a group chat, run against a local HTTP backend whose
 * address replaces the app's base URL before each test. seed() loads users, one group, an account
 * with 5 points, packets and chat messages into that backend. openChat() opens the group in
 * TabActivity and lays out its list once the expected number of rows arrive. Tests then tap rows
 * and check the dialog, the started detail screen, row labels and balances read back through
 * RedPacketService. The backend keeps data between tests, so every id derives from a new per-test
 * user id.
 */
package com.chat.uikit.redpacket;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.chat.base.net.ServiceFactory;
import com.chat.uikit.R;
import com.chat.uikit.TabActivity;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Seed;
import com.lorvevan.wukongim.WKIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Red packets, claim tips and cards in a chat, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    private String me;
    private String group;

    @Before
    public void signIn() throws Exception {
        AppConfig.setBaseUrl(BackendStandIn.start());
        // The stand-in outlives a test: each test is its own user, group and packets.
        me = "rp" + System.nanoTime();
        // The group id derives from the user id, so it is new for each test too; the claim-tip
        // test changes it later to seed a second group.
        group = "g" + me;
        // The HTTP user and the IM SDK user are both set to this id, so the backend and the chat
        // treat this user as Ann in the seeded data.
        ConfigHolder.getInstance().setUid(me);
        ConfigHolder.getInstance().setToken("token");
        WKIM.getInstance().init(me, "token");
    }

    private static RedPacketService service() {
        return ServiceFactory.getInstance().create(RedPacketService.class);
    }

    /**
     * Blocks on the account call; read after a claim to see the credited balance.
     */
    private static double points() {
        return service().getAccount().blockingFirst().getPersonal_balance_available();
    }

    /** A group with Bob (who sends) and me (role myRole), and these messages from Bob ("TYPE:content"). */
    private void seed(int myRole, String packets, String... messages) {
        // Each message string is split at its first colon only, so JSON content with colons of its
        // own stays whole: "15:{...}" gives type 15 and content {...}. Message ids are the group
        // id plus the index and seqs count from 1, so rows come in the order given.
        StringBuilder msgs = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            String[] m = messages[i].split(":", 2);
            msgs.append(i == 0 ? "" : ",").append("{\"channel_id\":\"").append(group).append("\",\"channel_type\":2,\"from_uid\":\"bob\",\"type\":")
                    .append(m[0]).append(",\"message_id\":\"").append(group).append(i).append("\",\"message_seq\":").append(i + 1)
                    .append(",\"content\":").append(m[1]).append("}");
        }
        // Ann is the signed-in user, with the given role and a balance of 5. Bob sends every
        // seeded message. Cat exists only as a name for claim tips.
        Seed.load("{\"users\":[{\"uid\":\"bob\",\"name\":\"Bob\"},{\"uid\":\"cat\",\"name\":\"Cat\"},{\"uid\":\"" + me + "\",\"name\":\"Ann\"}],"
                + "\"channels\":[{\"channel_id\":\"" + group + "\",\"channel_type\":2,\"name\":\"Team\",\"members\":["
                + "{\"uid\":\"" + me + "\",\"name\":\"Ann\",\"role\":" + myRole + "},{\"uid\":\"bob\",\"name\":\"Bob\"}]}],"
                + "\"accounts\":[{\"uid\":\"" + me + "\",\"personal_balance_available\":5}],"
                + "\"red_packets\":[" + packets + "],\"messages\":[" + msgs + "]}");
    }

    /**
     * Every packet holds 10 in total. With a count of 2 the shares are fixed at 6.5 and 3.5, so
     * the first claim gets 6.5 rather than a random split.
     */
    private String packet(String id, String expiredAt, int count) {
        return "{\"id\":\"" + id + "\",\"sender_id\":\"bob\",\"sender_name\":\"Bob\",\"receiver_type\":\"group\",\"receiver_id\":\"" + group
                + "\",\"type\":\"lucky\",\"total_amount\":10,\"total_count\":" + count + (count == 2 ? ",\"shares\":[6.5,3.5]" : "") + ",\"message\":\"Good luck\",\"expired_at\":\"" + expiredAt + "\"}";
    }

    /**
     * The chat message always says active with 2 of 2 left. Any other state a row shows has to
     * come from the expiry date or from the backend's packet.
     */
    private static String packetMessage(String id, String expiredAt) {
        return "2001:{\"red_packet_id\":\"" + id + "\",\"sender_id\":\"bob\",\"sender_name\":\"Bob\",\"message\":\"Good luck\",\"total_amount\":10,"
                + "\"total_count\":2,\"remaining_count\":2,\"status\":\"active\",\"type_name\":\"lucky\",\"expired_at\":\"" + expiredAt + "\"}";
    }

    /** The chat of the group, laid out, once it shows n rows. */
    private RecyclerView openChat(TabActivity[] holder, int n) throws InterruptedException {
        // Opens the chat directly by extras, with the channel type passed as a byte.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra("channelId", group).putExtra("channelType", (byte) 2);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, intent).setup().get();
        holder[0] = tab;
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Laying the list out at 480x1600 after the rows arrive gives each row a view holder;
        // without it row() would find none.
        await(() -> list.getAdapter().getItemCount() == n);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // makes this call throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started(TabActivity tab) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array rather than calling it twice.
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(tab).getNextStartedActivity()) != null);
        return next[0];
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void openingAReceivedPacketCreditsOnceAndShowsTheDetail() throws Exception {
        // The packet has not expired and has 2 fixed shares; Ann starts at 5 points.
        seed(0, packet(me + "a", "2099-01-01T00:00:00", 2), packetMessage(me + "a", "2099-01-01T00:00:00"));
        TabActivity[] tab = {null};
        RecyclerView list = openChat(tab, 1);
        // The first tap on an unopened packet shows the open dialog instead of starting a screen.
        row(list, 0).findViewById(R.id.cellLayout).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bob的红包", ((TextView) dialog.findViewById(R.id.rpOpenSenderTv)).getText().toString());
        dialog.findViewById(R.id.rpOpenBtn).performClick();

        Intent detail = started(tab[0]);
        assertEquals(RedPacketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // 5 points plus the first share of 6.5 gives 11.5.
        assertEquals(11.5, points(), 0.001);
        // The detail lists one receiver, Ann, and shows her amount with two decimals.
        RedPacketDetailActivity screen = Robolectric.buildActivity(RedPacketDetailActivity.class, detail).setup().get();
        RecyclerView receivers = screen.findViewById(R.id.rpDetailList);
        await(() -> receivers.getAdapter().getItemCount() == 1);
        assertEquals("6.50 积分", ((TextView) screen.findViewById(R.id.rpDetailAmountTv)).getText().toString());
        receivers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        receivers.layout(0, 0, 480, 800);
        assertEquals("Ann", ((TextView) receivers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rpReceiveNameTv)).getText().toString());

        // The row now shows it received and goes straight to the detail.
        await(() -> texts(row(list, 0)).toString().contains("已领取"));
        row(list, 0).findViewById(R.id.cellLayout).performClick();
        assertEquals(RedPacketDetailActivity.class.getName(), started(tab[0]).getComponent().getClassName());
    }

    @Test
    public void anExpiredPacketGoesStraightToTheDetail() throws Exception {
        // Expiry lies in the past. The row shows the expired label, and a tap skips the dialog and
        // passes the sender name to the detail.
        seed(0, packet(me + "x", "2020-01-01T00:00:00", 2), packetMessage(me + "x", "2020-01-01T00:00:00"));
        TabActivity[] tab = {null};
        RecyclerView list = openChat(tab, 1);
        assertTrue(texts(row(list, 0)).toString().contains("已过期"));
        row(list, 0).findViewById(R.id.cellLayout).performClick();
        Intent detail = shadowOf(tab[0]).getNextStartedActivity();
        assertEquals(RedPacketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bob", detail.getStringExtra("sender_name"));
        // No dialog was created in this test, so the latest one is null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPacketTheServerReportsUsedUpGoesStraightToTheDetail() throws Exception {
        // Inserts status completed into the backend's packet just before its message key. The chat
        // message still says active, so only the backend's answer can send the tap straight to the
        // detail.
        seed(0, packet(me + "u", "2099-01-01T00:00:00", 2).replace("\"message\"", "\"status\":\"completed\",\"message\""),
                packetMessage(me + "u", "2099-01-01T00:00:00"));
        TabActivity[] tab = {null};
        RecyclerView list = openChat(tab, 1);
        row(list, 0).findViewById(R.id.cellLayout).performClick();
        assertEquals(RedPacketDetailActivity.class.getName(), started(tab[0]).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void claimTipShowsNamesAndHidesFromPlainMembers() throws Exception {
        // Two claim tips on Bob's packet: in one Cat claimed, in the other Ann did.
        String tip = "2002:{\"red_packet_id\":\"x\",\"sender_id\":\"bob\",\"sender_name\":\"Bob\",\"receiver_id\":\"cat\",\"receiver_name\":\"Cat\",\"amount\":1}";
        String mine = "2002:{\"red_packet_id\":\"x\",\"sender_id\":\"bob\",\"sender_name\":\"Bob\",\"receiver_id\":\"" + me + "\",\"amount\":1}";
        seed(0, "", tip, mine);
        TabActivity[] tab = {null};
        RecyclerView list = openChat(tab, 2);
        // With role 0, Cat's tip row is hidden, and Ann's own tip reads with the first-person
        // label instead of her name.
        assertEquals(View.GONE, row(list, 0).getVisibility());
        assertEquals("你 领取了 Bob 的 红包", ((TextView) row(list, 1).findViewById(R.id.contentTv)).getText().toString());

        // A new group id makes a separate channel, so the second seed does not mix with the
        // earlier messages. With role 1, Ann then sees the same tip with Cat's name.
        group = group + "admin";
        seed(1, "", tip);
        list = openChat(tab, 1);
        assertEquals(View.VISIBLE, row(list, 0).getVisibility());
        assertEquals("Cat 领取了 Bob 的 红包", ((TextView) row(list, 0).findViewById(R.id.contentTv)).getText().toString());
    }

    @Test
    public void cardTapReachesTheCardActionHandler() throws Exception {
        // A card message whose action carries a scheme. Tapping the content must start a VIEW
        // intent for that URI, checked through the application's shadow.
        seed(0, "", "15:{\"card\":{\"type\":\"info\",\"data\":{\"body\":{\"title\":\"Release notes\"}},"
                + "\"actions\":[{\"text\":\"Open\",\"scheme\":\"rayway://notes/1\"}]}}");
        TabActivity[] tab = {null};
        RecyclerView list = openChat(tab, 1);
        assertTrue(texts(row(list, 0)).contains("Release notes"));
        row(list, 0).findViewById(R.id.content_layout).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("rayway://notes/1", opened.getDataString());
    }
}
