/*
 * Runs two chat features under Robolectric against the backend whose address
 * BackendStandIn.start() returns. The first is the read-detail screen, which lists the group
 * members who read a message and, on its unread tab, those who did not. The second is the
 * background picker, whose chosen preset is written to a file under the channel id and drawn
 * behind the open chat's message list. Each test seeds its own channels through Seed.load under
 * nanoTime-based ids. signIn gives every test a fresh uid, so data left on the backend by earlier
 * tests never matches.
 */
package com.gardelia.rayway;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.chat.uikit.TabActivity;
import com.chat.uikit.chat.ChatViewFragment;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Seed;
import com.gardelia.rayway.chatbg.ChatBgSelectActivity;
import com.gardelia.rayway.msgread.MsgReadDetailActivity;
import com.lorvevan.wukongim.WKIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A message's read receipts, and a chat's own background. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {
    /**
     * The uid signed in for the current test; the seed also uses it as a group member and as the
     * sender of the message.
     */
    private String uid;

    @Before
    public void signIn() throws Exception {
        // The base URL is set before the uid and token are stored and before WKIM.init gets the
        // same uid and token pair, so every later request goes to the backend started here.
        AppConfig.setBaseUrl(BackendStandIn.start());
        uid = "ce" + System.nanoTime();
        ConfigHolder.getInstance().setUid(uid);
        ConfigHolder.getInstance().setToken("token");
        WKIM.getInstance().init(uid, "token");
    }

    /**
     * Robolectric does not lay out a list by itself, so this measures and lays it out at a fixed
     * 480x800. That binds the view holders that fit, and findViewHolderForAdapterPosition then
     * returns them instead of null. It returns the same list so calls can be chained.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Reads nameTv from every adapter position in order. All rows must fit in the 800-pixel
     * height, or the holder for a row past the bottom is null.
     */
    private static List<String> names(RecyclerView list) {
        laidOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.nameTv)).getText().toString());
        }
        return out;
    }

    @Test
    public void readDetailListsReadersAndNonReaders() throws Exception {
        String g = "rg" + System.nanoTime();
        // The members are g+b, g+c and g+d, plus the signed-in sender. Bob's name comes from the
        // users list, Cathy's and Dan's from the member entries. The receipt for g+m names b and
        // c, so the read tab should show two rows and the unread tab only Dan.
        Seed.load("{\"users\": [{\"uid\": \"" + g + "b\", \"name\": \"Bob\"}],"
                + "\"channels\": [{\"channel_id\": \"" + g + "\", \"channel_type\": 2, \"members\": [{\"uid\": \"" + uid + "\"},"
                + " {\"uid\": \"" + g + "b\"}, {\"uid\": \"" + g + "c\", \"name\": \"Cathy\"}, {\"uid\": \"" + g + "d\", \"name\": \"Dan\"}]}],"
                + "\"messages\": [{\"channel_id\": \"" + g + "\", \"channel_type\": 2, \"from_uid\": \"" + uid + "\", \"type\": 1,"
                + " \"content\": {\"content\": \"meet at 3\"}, \"message_id\": \"" + g + "m\"}],"
                + "\"receipts\": {\"" + g + "m\": [\"" + g + "b\", \"" + g + "c\"]}}");
        // The byte 2 matches the seeded channel's channel_type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgReadDetailActivity.class)
                .putExtra("messageId", g + "m").putExtra("channelId", g).putExtra("channelType", (byte) 2);
        MsgReadDetailActivity screen = Robolectric.buildActivity(MsgReadDetailActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The rows arrive after a request answered off the main thread, so await keeps idling the
        // main looper until two rows are present.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Bob", "Cathy"), names(list));

        // Switching tabs reloads the same list view, so the test waits again, this time for a
        // single row.
        screen.findViewById(R.id.unreadTab).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Dan"), names(list));
    }

    @Test
    public void pickedPresetIsSavedForThatChannelOnlyAndShownBehindItsMessages() throws Exception {
        String bob = "bg" + System.nanoTime();
        // Only a one-to-one channel with type 1 is seeded here. The picker below gets just the
        // channel id.
        Seed.load("{\"channels\": [{\"channel_id\": \"" + bob + "\", \"channel_type\": 1, \"name\": \"Bob\"}]}");
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("channelId", bob).putExtra("channelType", (byte) 1);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, chat).setup().get();
        // The chat fragment sits in tabContentLayout. Its message list starts with no background,
        // which is the baseline the pick must change.
        RecyclerView messages = (RecyclerView) ((ChatViewFragment) tab.getSupportFragmentManager().findFragmentById(R.id.tabContentLayout)).getRecyclerViewLayout();
        assertNull(messages.getBackground());

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ChatBgSelectActivity.class).putExtra("channel_id", bob);
        ChatBgSelectActivity picker = Robolectric.buildActivity(ChatBgSelectActivity.class, pick).setup().get();
        RecyclerView presets = picker.findViewById(R.id.presetBgRecyclerView);
        // Clicking the first preset row does the pick. The idle looper then runs the work it
        // posted, including the finish and the broadcast.
        laidOut(presets).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
        // The pick is stored under theme/<id>_1. The same id with _2 has no file, so the pick did
        // not reach another channel sharing that id.
        File saved = new File(picker.getFilesDir(), "theme/" + bob + "_1/chatbackgroud");
        assertTrue(saved.length() > 0);
        assertFalse(new File(picker.getFilesDir(), "theme/" + bob + "_2/chatbackgroud").exists());
        // the open chat took it on the broadcast; another chat has none
        assertTrue(messages.getBackground() instanceof BitmapDrawable);
        // A chat with a different id and no channelType extra finds no saved file and keeps a null
        // background.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("channelId", bob + "x");
        TabActivity otherTab = Robolectric.buildActivity(TabActivity.class, other).setup().get();
        assertNull(((ChatViewFragment) otherTab.getSupportFragmentManager().findFragmentById(R.id.tabContentLayout)).getRecyclerViewLayout().getBackground());
    }
}
