/*
 * Checks the application's wiring by driving real screens under Robolectric against a backend
 * seeded through Seed.load and read back through Logs. openChat seeds a personal chat with Bob and
 * lays out its list so rows can be pressed; favorite long-presses one row and picks the first menu
 * entry. Each test signs in as a fresh uid and relies on await polling until asynchronous work has
 * landed.
 */
package com.gardelia.rayway;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.AppInitManager;
import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.chat.base.endpoint.EndpointManager;
import com.chat.base.endpoint.entity.SendMessageEvent;
import com.chat.login.ui.WKLoginActivity;
import com.chat.uikit.TabActivity;
import com.chat.uikit.chat.ChatViewFragment;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Logs;
import com.gardelia.backend.Seed;
import com.gardelia.rayway.favorite.FavoriteActivity;
import com.google.gson.JsonObject;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.entity.WKMsg;
import com.lorvevan.wukongim.msgmodel.WKImageContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.diag.AppLog;
import app.diagnostics.CrashHandler;

/** What the application wires up: the message menu's favorite, the send helper and its upload hook, diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Fresh for each test from nanoTime, so Logs.received(uid) and the chats only see this test's
     * data.
     */
    private String uid;

    @Before
    public void signIn() throws Exception {
        AppConfig.setBaseUrl(BackendStandIn.start());
        uid = "st" + System.nanoTime();
        ConfigHolder.getInstance().setUid(uid);
        ConfigHolder.getInstance().setToken("token");
        WKIM.getInstance().init(uid, "token");
    }

    /** A personal chat with Bob holding a text and an image he sent; its chat view, shown. */
    private ChatViewFragment openChat(String bob, String receipt) throws Exception {
        // The receipt argument is spliced into the channel object right after its name, so ""
        // leaves the channel plain and ", \"receipt\": 1" turns receipts on. Message 1 is the text
        // "hello"; message 2 is an image whose url has the same prefix the upload check later
        // expects.
        Seed.load("{\"users\": [{\"uid\": \"" + bob + "\", \"name\": \"Bob\"}],"
                + "\"channels\": [{\"channel_id\": \"" + bob + "\", \"channel_type\": 1, \"name\": \"Bob\"" + receipt + "}],"
                + "\"messages\": [{\"channel_id\": \"" + bob + "\", \"channel_type\": 1, \"from_uid\": \"" + bob + "\", \"type\": 1,"
                + " \"content\": {\"content\": \"hello\"}, \"message_id\": \"" + bob + "m1\", \"message_seq\": 1},"
                + " {\"channel_id\": \"" + bob + "\", \"channel_type\": 1, \"from_uid\": \"" + bob + "\", \"type\": 2,"
                + " \"content\": {\"url\": \"file/preview/p.png\", \"width\": 4, \"height\": 3}, \"message_id\": \"" + bob + "m2\", \"message_seq\": 2}]}");
        // channelType is passed as a byte, matching the (byte) 1 used to look up Bob's messages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra("channelId", bob).putExtra("channelType", (byte) 1);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, intent).setup().get();
        ChatViewFragment chat = (ChatViewFragment) tab.getSupportFragmentManager().findFragmentById(R.id.tabContentLayout);
        RecyclerView list = (RecyclerView) chat.getRecyclerViewLayout();
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring exactly 480 by 800 and laying out creates the view holders that favorite needs
        // for its long-press.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return chat;
    }

    private static void favorite(RecyclerView list, int position) throws InterruptedException {
        // Resetting toasts first keeps a success toast from an earlier call from satisfying this
        // wait.
        ShadowToast.reset();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chatTextTv).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The helper depends on this label being the first entry, since it clicks index 0 and then
        // waits for the matching toast.
        assertEquals("收藏", menu.getListView().getAdapter().getItem(0));
        menu.getListView().performItemClick(null, 0, 0);
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favoritedTextAndImageShowInFavorites() throws Exception {
        RecyclerView list = (RecyclerView) openChat("fb" + System.nanoTime(), "").getRecyclerViewLayout();
        // Position 0 is Bob's text and position 1 is his image.
        favorite(list, 0);
        favorite(list, 1);

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView rows = favorites.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        // newest first: the image (its picture, no text), then the text; both name their author
        View image = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, image.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.contentTv).getVisibility());
        assertEquals("Bob", ((TextView) image.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("hello", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.contentTv)).getText().toString());
    }

    @Test
    public void chatSendGoesThroughSendHelperWithReceiptAndUploadsMedia() throws Exception {
        List<SendMessageEvent> events = new ArrayList<>();
        // Records every send_message endpoint call, so the last event can be matched to the stored
        // message.
        EndpointManager.getInstance().setMethod("send_message", e -> events.add((SendMessageEvent) e));
        String bob = "sb" + System.nanoTime();
        ChatViewFragment chat = openChat(bob, ", \"receipt\": 1");
        EditText edit = chat.requireActivity().findViewById(R.id.composeEditText);
        edit.setText("see you");
        ((Button) chat.requireActivity().findViewById(R.id.composeButton)).performClick();
        // Waits until the last message in Bob's chat comes from this user, meaning the typed text
        // has been stored.
        await(() -> WKIM.getInstance().getMsgManager().getLastMsg(bob, (byte) 1).fromUID.equals(uid));
        WKMsg sent = WKIM.getInstance().getMsgManager().getLastMsg(bob, (byte) 1);
        // The receipt setting comes from the channel seeded with receipt 1, and it must reach both
        // the stored message and the event.
        assertEquals(1, sent.setting.receipt);
        assertEquals(1, events.get(events.size() - 1).options.setting.receipt);
        // Equal clientMsgNO values tie the recorded event to this stored message.
        assertEquals(sent.clientMsgNO, events.get(events.size() - 1).options.clientMsgNO);

        // a picture goes through the upload hook first: it is sent once its remote URL is in the content
        File picture = File.createTempFile("pic", ".png");
        // The file's content is just three bytes.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        chat.sendMessage(new WKImageContent(picture.getPath()));
        await(() -> WKIM.getInstance().getMsgManager().getLastMsg(bob, (byte) 1).type == 2
                && WKIM.getInstance().getMsgManager().getLastMsg(bob, (byte) 1).status == 1);
        String url = ((WKImageContent) WKIM.getInstance().getMsgManager().getLastMsg(bob, (byte) 1).baseContentMsgModel).url;
        // The url is passed as the assertion message, so a failure shows it.
        assertTrue(url, url.startsWith("file/preview/"));
    }

    @Test
    public void diagnosticsUploadCrashesOnTheNextStartAndWarningsAndAuthFailureSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a crash with no backend to reach stays in its file
        String backend = AppConfig.baseUrl;
        AppConfig.baseUrl = "";
        Thread.setDefaultUncaughtExceptionHandler(null);
        new CrashHandler(app).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Restoring the URL right after the crash is written lets the init below upload it.
        AppConfig.setBaseUrl(backend);
        File crashes = new File(app.getFilesDir(), "sglogs/crashes");
        // Exactly one crash file must be left behind.
        assertEquals(1, crashes.listFiles().length);
        // the next start (policy accepted) uploads it
        AppInitManager.getInstance().init(app.getPackageName(), app);
        await(() -> crashes.listFiles().length == 0);
        // The CRASH-tagged entry's message is the exception's toString: the class name, then ":
        // boom".
        JsonObject crash = Logs.received(uid).stream().filter(l -> "CRASH".equals(l.get("tag").getAsString())).findFirst().get();
        assertEquals("java.lang.IllegalStateException: boom", crash.get("message").getAsString());

        // A warning logged through AppLog must also reach this uid's backend log.
        AppLog.warn("Test", "disk almost full");
        await(() -> Logs.received(uid).stream().anyMatch(l -> "disk almost full".equals(l.get("message").getAsString())));

        // the IM token is refused and the connection does not recover: the session ends, back to sign-in
        WKIM.getInstance().getConnectionManager().setStatus(0, "ReasonAuthFail");
        ShadowLooper.idleMainLooper();
        // After a single idle pass the token is still set, so the sign-out is deferred.
        assertFalse(ConfigHolder.getInstance().getToken().isEmpty());
        // Idling three more seconds lets the deferred sign-out run: the token is cleared and
        // WKLoginActivity is started.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("", ConfigHolder.getInstance().getToken());
        assertEquals(WKLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
