/*
 * Checks MainActivity's launch path in two parts: the agreement dialog shown while
 * show_agreement_dialog is set, and, once that flag is cleared, which screen the stored session
 * leads to. The dialog tests take the newest dialog that ShadowDialog recorded and press its
 * buttons. The routing tests read the next started intent from the activity's shadow, after
 * setting the token, uid, user name and WKIM's RSA public key.
 */
package com.gardelia.rayway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.chat.base.config.ConfigHolder;
import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.base.entity.UserInfoEntity;
import com.chat.login.ui.PerfectUserInfoActivity;
import com.chat.login.ui.WKLoginActivity;
import com.chat.uikit.TabActivity;
import com.lorvevan.wukongim.WKIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: agreement on first launch, then routing by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the newest dialog recorded by ShadowDialog and fails if none was shown or it is
     * hidden. The cast expects the androidx AlertDialog.
     */
    private androidx.appcompat.app.AlertDialog agreement(MainActivity activity) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchAsksAndAgreeLeadsToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.appcompat.app.AlertDialog dialog = agreement(activity);
        // the agreement label in the text opens the bundled page
        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // Finds where the agreement label starts in the message and clicks the first ClickableSpan
        // covering its first character. A new dialog then becomes the latest one, which the next
        // assertion checks.
        int at = text.toString().indexOf(activity.getString(R.string.main_user_agreement));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != dialog);

        // Agreeing starts the login screen, finishes MainActivity and stores false under
        // show_agreement_dialog, so a later launch goes straight to routing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WKLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(!WKSharedPreferencesUtil.getInstance().getBoolean("show_agreement_dialog"));
    }

    @Test
    public void disagreeClosesWithoutRouting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Disagreeing finishes the activity with nothing started, and the flag stays true, so the
        // next launch asks again.
        agreement(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(WKSharedPreferencesUtil.getInstance().getBoolean("show_agreement_dialog"));
    }

    /**
     * Builds a stored session: agreement flag off, token t1, uid u1, the given user name and IM
     * key. It then launches MainActivity and returns the class name it started. Every call reuses
     * uid u1, so each call overwrites the previous name and key.
     */
    private String routeWith(String name, String imKey) {
        WKSharedPreferencesUtil.getInstance().putBoolean("show_agreement_dialog", false);
        ConfigHolder.getInstance().setToken("t1");
        ConfigHolder.getInstance().setUid("u1");
        UserInfoEntity info = ConfigHolder.getInstance().getUserInfo();
        info.name = name;
        ConfigHolder.getInstance().saveUserInfo(info);
        WKIM.getInstance().getCmdManager().setRsaPublicKey(imKey);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storedSessionRoutesByNameAndImKey() {
        // The connection is dropped first, so the status checked after the first route can only
        // come from that launch.
        WKIM.getInstance().getConnectionManager().disconnect();
        assertEquals(TabActivity.class.getName(), routeWith("Ann", "key"));
        assertEquals(1, WKIM.getInstance().getConnectionManager().getConnectStatus());
        // An empty name leads to the profile-completion screen. An empty IM key leads back to
        // login even when a name is present.
        assertEquals(PerfectUserInfoActivity.class.getName(), routeWith("", "key"));
        assertEquals(WKLoginActivity.class.getName(), routeWith("Ann", ""));
    }
}
