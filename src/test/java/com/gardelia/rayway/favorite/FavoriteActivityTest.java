/*
 * Exercises favorites through FavoriteRepository and FavoriteActivity against the backend from
 * BackendStandIn.start(). The list test adds two favorites through the repository, then expects
 * the screen to show them newest first. A long-press and confirm then removes one, which the
 * screen and a fresh listing from the backend both show. add and stored turn the repository's
 * callbacks into blocking calls by polling a one-element array with await. The second test signs
 * in with an empty token and expects the screen to show the error toast.
 */
package com.gardelia.rayway.favorite;

import static com.gardelia.rayway.Await.await;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.AppConfig;
import com.chat.base.config.ConfigHolder;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.rayway.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Favorites against the backend stand-in: add, list, delete after a long-press confirm; a failed request. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Before
    public void signIn() throws Exception {
        // The base URL is set before any repository call, so requests reach the backend started
        // here.
        AppConfig.setBaseUrl(BackendStandIn.start());
        // The stand-in outlives a test: each test is its own user.
        ConfigHolder.getInstance().setUid("fav" + System.nanoTime());
        ConfigHolder.getInstance().setToken("token");
    }

    private void add(String text) throws InterruptedException {
        // The code starts at 0 and await waits until the callback writes a nonzero code, which
        // must be 200.
        int[] code = {0};
        FavoriteRepository.getInstance().addFavorite(1, text, "", 0, 0, 0, text, "u2", "Bob", "u2", "Bob", 1,
                (c, msg) -> code[0] = c);
        await(() -> code[0] != 0);
        assertEquals(200, code[0]);
    }

    private List<String> stored() throws InterruptedException {
        List<String> out = new ArrayList<>();
        boolean[] done = {false};
        // Collects each returned entry's content and marks done; the code is not checked here.
        FavoriteRepository.getInstance().listFavorites(1, 20, (code, msg, list) -> {
            for (FavoriteEntity f : list) out.add(f.content);
            done[0] = true;
        });
        await(() -> done[0]);
        return out;
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.contentTv)).getText().toString();
    }

    @Test
    public void listsAddedFavoritesAndDeletesAfterConfirm() throws Exception {
        add("first");
        add("second");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The row count can change before layout binds the second row, so the wait also needs the
        // holder at position 1.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // The newest favorite comes first: second was added last.
        assertEquals("second", rowText(list, 0));
        assertEquals("first", rowText(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The latest dialog is the confirmation raised by the long-press.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // Runs main-thread work still pending after the count changes, before the remaining row is
        // read at position 0.
        ShadowLooper.idleMainLooper();
        assertEquals("first", rowText(list, 0));
        assertEquals(List.of("first"), stored());
    }

    @Test
    public void failedRequestShowsItsMessage() throws Exception {
        // With an empty token the screen's request fails, and await waits for that exact toast
        // text to appear.
        ConfigHolder.getInstance().setToken("");
        Robolectric.buildActivity(FavoriteActivity.class).setup();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
