/*
 * Robolectric tests of the group chat screen against the IM SDK's local store. setUp seeds a group
 * channel, a personal channel for Bob, both members and four messages, then waits for the store's
 * background work to finish. Each test opens the chat through the chat_show_chat_view endpoint,
 * which must start a TabActivity, and waits for the list to reach the expected size. It then lays
 * the RecyclerView out by hand so rows get views, and checks the visible text gathered from the
 * window. The tests cover the send flow, a notice whose template has more placeholders than names,
 * and the header link to group detail.
 */
package com.chat.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.endpoint.EndpointManager;
import com.chat.base.endpoint.entity.ChatStartOptions;
import com.chat.uikit.chat.ChatViewFragment;
import com.chat.uikit.group.GroupDetailActivity;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.db.WKDBHelper;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKChannelMember;
import com.lorvevan.wukongim.entity.WKChannelType;
import com.lorvevan.wukongim.entity.WKMsg;
import com.lorvevan.wukongim.msgmodel.WKTextContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The chat view: a channel opens in TabActivity with its history, and text sent joins it. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewTest {
    /**
     * Static, so it keeps counting each time setUp runs and gives ids such as g1 and g2. The item
     * counts then see only the messages seeded for the current test.
     */
    private static int next;
    private String groupId;

    @Before
    public void setUp() throws Exception {
        // The SDK is set up as user "me" before anything is saved. That makes "me" the sender of
        // text sent from the screen, which the send test checks.
        WKIM.getInstance().init("me", "t1");
        groupId = "g" + (++next);
        WKChannel group = new WKChannel(groupId, WKChannelType.GROUP);
        group.channelName = "Team";
        WKIM.getInstance().getChannelManager().saveOrUpdateChannel(group);
        WKChannel bob = new WKChannel("bob", WKChannelType.PERSONAL);
        bob.channelName = "Bob";
        WKIM.getInstance().getChannelManager().saveOrUpdateChannel(bob);
        List<WKChannelMember> members = new ArrayList<>();
        for (String uid : Arrays.asList("me", "bob")) {
            WKChannelMember m = new WKChannelMember();
            m.channelID = groupId;
            m.channelType = WKChannelType.GROUP;
            m.memberUID = uid;
            members.add(m);
        }
        WKIM.getInstance().getChannelMembersManager().save(members);
        // A notice: baseContentMsgModel is cleared so the raw JSON content is what gets stored.
        // Its template has one placeholder and one name, shown as "Bob joined".
        WKMsg notice = text("", "");
        notice.type = 1005;
        notice.baseContentMsgModel = null;
        notice.content = "{\"content\":\"{0} joined\",\"extra\":[{\"name\":\"Bob\"}]}";
        // decoded from its JSON by the content type the app registers
        WKMsg shot = text("bob", "");
        shot.type = 2003;
        shot.baseContentMsgModel = null;
        shot.content = "{\"content\":\"Bob took a screenshot\"}";
        // Four messages in this order, which is why the chat later waits for exactly 4 items.
        WKIM.getInstance().getMsgManager().receiveMessages(
                Arrays.asList(notice, text("bob", "hello"), text("me", "hi bob"), shot));
        // Saving runs off the main thread, so the tests start only after it has finished.
        drainDb();
    }

    private WKMsg text(String from, String text) {
        WKMsg msg = new WKMsg();
        msg.channelID = groupId;
        msg.channelType = WKChannelType.GROUP;
        msg.fromUID = from;
        msg.baseContentMsgModel = new WKTextContent(text);
        return msg;
    }

    /** Waits until the store's thread has done what was queued, then runs the main looper. */
    private static void drainDb() throws InterruptedException {
        // Queues a countdown behind earlier store work. The await returning true within 5 s means
        // everything queued before it has run.
        CountDownLatch done = new CountDownLatch(1);
        WKDBHelper.executeOffMain(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 300 times, idling the main looper before each check and sleeping 10 ms after a
     * miss. That is about 3 s of sleep in all before the test fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /**
     * Walks depth-first and keeps the text of every TextView that is shown, so GONE views and
     * views inside hidden parents do not count.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * The member-count header text for the 2 seeded members, built from the same format resource
     * the screen uses.
     */
    private static String members(Activity activity) {
        return String.format(activity.getString(ResourceIds.string.member_count_format), 2);
    }

    /**
     * Goes through the endpoint instead of starting the activity directly. The shadow's next
     * started intent proves a TabActivity was requested, and that same intent builds and sets up
     * the chat screen.
     */
    private TabActivity openChat(Activity from, String channelId) {
        EndpointManager.getInstance().invoke("chat_show_chat_view",
                new ChatStartOptions(from, channelId, WKChannelType.GROUP, 0, false));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TabActivity.class, started).setup().get();
    }

    /**
     * The chat fragment sits in the tab content container; the cast fails if another fragment is
     * shown there.
     */
    private static ChatViewFragment fragment(TabActivity tab) {
        return (ChatViewFragment) tab.getSupportFragmentManager().findFragmentById(R.id.tabContentLayout);
    }

    @Test
    public void channelOpensWithHistoryAndSentTextJoinsIt() throws Exception {
        TabActivity home = Robolectric.buildActivity(TabActivity.class).setup().get();
        TabActivity tab = openChat(home, groupId);
        RecyclerView list = (RecyclerView) fragment(tab).getRecyclerViewLayout();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Nothing else measures or lays out the list in this test. Doing it by hand at 480x800
        // gives the rows views whose text texts() can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> shown = texts(tab.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Team", members(tab), "Bob joined", "Bob", "hello", "hi bob", "Bob took a screenshot")));

        EditText edit = tab.findViewById(ResourceIds.ViewIds.composeEditText);
        Button send = tab.findViewById(ResourceIds.ViewIds.composeButton);
        // Whitespace only: send stays disabled and a click adds nothing, so after draining the
        // store the count is still 4.
        edit.setText("   ");
        assertFalse(send.isEnabled());
        send.performClick();
        drainDb();
        assertEquals(4, list.getAdapter().getItemCount());

        edit.setText("how are you");
        assertTrue(send.isEnabled());
        // A real send clears the field and adds a fifth item. The store's last message is then
        // this text from "me", and the session points at this group.
        send.performClick();
        assertEquals("", edit.getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        WKMsg last = WKIM.getInstance().getMsgManager().getLastMsg(groupId, WKChannelType.GROUP);
        assertEquals("how are you", ((WKTextContent) last.baseContentMsgModel).content);
        assertEquals("me", last.fromUID);
        assertEquals(groupId, ChatSessionManager.instance().getCurrentChannelId());
    }

    @Test
    public void aNoticeWithFewerNamesThanPlaceholdersShows() throws Exception {
        WKMsg invite = text("", "");
        invite.type = 1005;
        invite.baseContentMsgModel = null;
        // The template has two placeholders but extra lists one name. {0} becomes Bob and {1}
        // becomes empty, giving "Bob invited " with its trailing space, and the row still shows.
        // The list holds the 4 seeded items plus this one.
        invite.content = "{\"content\":\"{0} invited {1}\",\"extra\":[{\"name\":\"Bob\"}]}";
        WKIM.getInstance().getMsgManager().receiveMessages(Arrays.asList(invite));
        drainDb();
        TabActivity tab = openChat(Robolectric.buildActivity(TabActivity.class).setup().get(), groupId);
        RecyclerView list = (RecyclerView) fragment(tab).getRecyclerViewLayout();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(texts(tab.getWindow().getDecorView()).contains("Bob invited "));
    }

    @Test
    public void headerOpensGroupDetail() throws Exception {
        TabActivity tab = openChat(Robolectric.buildActivity(TabActivity.class).setup().get(), groupId);
        View header = tab.findViewById(ResourceIds.ViewIds.groupHeader);
        // Tapping the header starts GroupDetailActivity with the channel id as "channelId". The
        // detail screen built from that intent shows the group name and the member count.
        header.performClick();
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(groupId, detail.getStringExtra("channelId"));
        GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("Team", members(screen))));
    }
}
