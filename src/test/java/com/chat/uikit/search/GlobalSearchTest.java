/*
 * Drives GlobalActivity under Robolectric against a backend seeded per test through Seed.load,
 * then reads the search adapter's rows to check sections, order, filters and paging. Each test
 * seeds JSON built by message and seed, builds the activity, waits for the first list, types a key
 * and polls with await until results arrive. types and messages turn adapter rows into plain lists
 * that can be compared. Clicks go through laid-out view holders or through byText, and the
 * activities they start are read from the Robolectric shadow. The helpers all read the shared
 * activity field, so it must be set before types or messages is called.
 */
package com.chat.uikit.search;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.chat.uikit.R;
import com.chat.uikit.TabActivity;
import com.chat.uikit.contacts.ChooseContactsActivity;
import com.chat.uikit.search.remote.DataVO;
import com.chat.uikit.search.remote.GlobalActivity;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Seed;
import com.lorvevan.wukongim.WKIM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Global search against the backend stand-in: sections, a tap into the chat, the filters, later pages. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
    /**
     * Base timestamp in seconds: message adds hour * 3600 to it, and the time-filter test turns
     * offsets from it into milliseconds for Date.
     */
    private static final long T0 = 1714550400L;
    private String me, bob, cat, group;
    private GlobalActivity activity;

    /**
     * Runs before each test: points AppConfig at the freshly started backend, builds the four ids
     * from one nanoTime prefix, and signs the same uid into both ConfigHolder and WKIM so every
     * search runs as me.
     */
    @Before
    public void signIn() throws Exception {
        AppConfig.setBaseUrl(BackendStandIn.start());
        // The stand-in outlives a test: each test has its own users and group.
        String p = "gs" + System.nanoTime();
        me = p + "me";
        bob = p + "bob";
        cat = p + "cat";
        group = p + "g";
        ConfigHolder.getInstance().setUid(me);
        ConfigHolder.getInstance().setToken("token");
        WKIM.getInstance().init(me, "token");
    }

    /**
     * Builds one message as JSON. Type 2001 gets a red_packet_id and puts its text under
     * "message"; any other type puts it under "content", which is where messages() reads it back.
     * The channel type is 2 only for the group, so a message whose channel is bob lands in the
     * personal chat. For example, message(group, 1, cat, "key three", 2, 2) gets timestamp T0 +
     * 7200 and message_id group + "2"; ids stay distinct because the channel comes first in them.
     */
    private String message(String channel, int type, String from, String text, long hour, int seq) {
        String content = type == 2001 ? "{\"red_packet_id\":\"rp" + seq + "\",\"message\":\"" + text + "\"}" : "{\"content\":\"" + text + "\"}";
        return "{\"channel_id\":\"" + channel + "\",\"channel_type\":" + (channel.equals(group) ? 2 : 1) + ",\"from_uid\":\"" + from
                + "\",\"type\":" + type + ",\"content\":" + content + ",\"timestamp\":" + (T0 + hour * 3600)
                + ",\"message_id\":\"" + channel + seq + "\",\"message_seq\":" + seq + "}";
    }

    /**
     * Seeds Bob and Cat as me's friends and all three as members of Key Group. Only Cat's name and
     * the group's name contain "Key", so a search for "key" should yield exactly those friend and
     * group rows.
     */
    private void seed(List<String> messages) {
        Seed.load("{\"users\":[{\"uid\":\"" + bob + "\",\"name\":\"Bob\"},{\"uid\":\"" + cat + "\",\"name\":\"Keyfriend Cat\"}],"
                + "\"friends\":{\"" + me + "\":[\"" + bob + "\",\"" + cat + "\"]},"
                + "\"channels\":[{\"channel_id\":\"" + group + "\",\"channel_type\":2,\"name\":\"Key Group\",\"members\":["
                + "{\"uid\":\"" + me + "\"},{\"uid\":\"" + bob + "\"},{\"uid\":\"" + cat + "\"}]}],"
                + "\"messages\":[" + String.join(",", messages) + "]}");
    }

    /**
     * Three of the four messages contain "key": two in the group and one in the chat with Bob,
     * while "other" is there to be left out. The method waits for a type 3 row before typing, then
     * for a type 0 row after typing, so results are present when the caller reads them.
     */
    private void searchKeyMessages() throws InterruptedException {
        seed(List.of(message(group, 1, bob, "key one", 0, 1), message(bob, 1, bob, "key two", 1, 1),
                message(group, 1, cat, "key three", 2, 2), message(group, 1, cat, "other", 3, 3)));
        activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        await(() -> types().contains(3));
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("key");
        await(() -> types().contains(0));
    }

    /**
     * Row types in adapter order, for comparing against an expected layout.
     */
    private List<Integer> types() {
        List<Integer> out = new ArrayList<>();
        for (DataVO row : activity.getAdapter().getData()) out.add(row.getType());
        return out;
    }

    /** The texts of the message rows, in order. */
    private List<String> messages() {
        List<String> out = new ArrayList<>();
        for (DataVO row : activity.getAdapter().getData()) {
            // Rows without a message are skipped. A type 4 row takes its text from "message",
            // matching the red-packet content that message() builds; other rows use "content".
            if (row.getMessage() != null) out.add(row.getMessage().payload.get(row.getType() == 4 ? "message" : "content").getAsString());
        }
        return out;
    }

    /**
     * Searches depth-first from v for the first TextView whose text matches exactly. The loop
     * condition rechecks instanceof, so a plain view just ends the loop. With no match it returns
     * null, and the caller's performClick then throws.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void typingFindsMessagesFriendsAndGroupsAndAMessageOpensItsChat() throws Exception {
        searchKeyMessages();
        // messages newest first, then friends, groups and the "search user" row, each closed by a separator
        assertEquals(List.of(0, 2, 2, 2, -1, 0, 1, -1, 0, 1, -1, 3, -1), types());
        // Hours 2, 1 and 0 give the newest-first order key three, key two, key one.
        assertEquals(List.of("key three", "key two", "key one"), messages());
        // Index 6 is the only friend row, Cat, because Bob's name does not contain the key.
        assertEquals(cat, activity.getAdapter().getData().get(6).getChannel().channel_id);
        assertEquals("Key Group", activity.getAdapter().getData().get(9).getChannel().channel_name);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out on a 5000-pixel-tall area creates view holders for the rows;
        // without them findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Position 1 is the newest message, key three in the group, so the chat that opens must be
        // the group's.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group, chat.getStringExtra("channelId"));
    }

    @Test
    public void filtersNarrowBySenderAndByTime() throws Exception {
        searchKeyMessages();
        // Clicking this label starts ChooseContactsActivity for a result, and the result carrying
        // Cat's uid acts as the user's pick. Cat sent "key three" and "other", so only key three
        // should remain.
        byText(activity.getWindow().getDecorView(), "按用户 ▼").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseContactsActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("uid", cat).putExtra("name", "Cat"));
        await(() -> messages().equals(List.of("key three")));

        // Expecting "key two", which Bob sent, only holds if this click has removed the Cat filter
        // before the time filter is applied.
        byText(activity.getWindow().getDecorView(), "Cat ✕").performClick();
        byText(activity.getWindow().getDecorView(), "按时间 ▼").performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The window runs from T0 + 1800 to T0 + 5400, half an hour to an hour and a half, so of
        // the messages at hours 0 to 3 only the one at hour 1, key two, falls inside it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        ((EditText) sheet.findViewById(R.id.startTimeEt)).setText(format.format(new Date((T0 + 1800) * 1000)));
        ((EditText) sheet.findViewById(R.id.endTimeEt)).setText(format.format(new Date((T0 + 5400) * 1000)));
        sheet.findViewById(R.id.confirmTimeBtn).performClick();
        await(() -> messages().equals(List.of("key two")));
    }

    @Test
    public void laterPagesAddMessagesTypedAsOnPageOneAfterTheMessageRows() throws Exception {
        // The first message is type 2001 at hour 0, the oldest; pg 2 to pg 21 follow at hours 2 to
        // 21. Newest first, the twenty plain messages fill the first page and the 2001 message is
        // left for the next one.
        List<String> messages = new ArrayList<>();
        messages.add(message(group, 2001, bob, "pg bonus", 0, 1));
        for (int i = 2; i <= 21; i++) messages.add(message(group, 1, bob, "pg " + i, i, i));
        seed(messages);
        activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        await(() -> types().contains(3));
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("pg");
        await(() -> messages().size() == 20);

        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoLoadMore();
        // Polls for up to ten seconds, idling the main looper a second per pass and sleeping 20
        // ms, until the 21st message row arrives. On timeout it falls through to the asserts,
        // which then fail.
        for (long end = System.currentTimeMillis() + 10_000; messages().size() < 21 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals("pg bonus", messages().get(20));
        // Index 0 is the header and 1 to 20 are the first page's message rows, so the new row sits
        // at 21. It is typed 4 from its red-packet content and comes ahead of the separator and
        // search-user row that closed the first page; no friend or group matches "pg".
        assertEquals(List.of(4, -1, 3, -1), types().subList(21, 25));
    }

    @Test
    public void searchUserRowOpensTheUserSearchWithTheKey() throws Exception {
        searchKeyMessages();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Finding the search-user row by its type 3 keeps the click independent of how many result
        // rows come before it.
        list.findViewHolderForAdapterPosition(types().indexOf(3)).itemView.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchUserActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("key", search.getStringExtra("searchKey"));
    }
}
