/*
 * Round or rounded-corner avatar view that loads a channel's picture with Glide. Every showAvatar,
 * setAvatar and setChannel overload ends in load. Load builds the URL through avatarUrl and a
 * Glide signature from an optional cache key plus a per-channel generation number. The generation
 * map is static and shared by all instances, so clearCache on one channel makes every view load it
 * afresh next time. The outline provider reads cornerRadiusPx, which setSize sets before applySize
 * asks for the outline again.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.chat.base.config.AppConfig;
import com.chat.base.R;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKChannelType;

import java.util.HashMap;
import java.util.Map;

/**
 * A round avatar: an ImageView showing a placeholder, then the channel's avatar loaded with Glide
 * from the server ("users/{uid}/avatar" or "groups/{id}/avatar" unless the channel names its own).
 */
public class AvatarView extends FrameLayout {
    /** Per-channel cache generation; clearCache bumps it so the next load skips cached images. */
    private static final Map<String, Integer> cacheVersions = new HashMap<>();

    public final ImageView imageView;
    /**
     * Corner radius in pixels. Any negative value means half the shorter side, which gives a
     * circle.
     */
    private float cornerRadiusPx = -1;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.placeholder);
        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // For a view 80×80 px with no radius set, r is 40 and the clip is a full circle.
                float r = cornerRadiusPx >= 0 ? cornerRadiusPx : Math.min(view.getWidth(), view.getHeight()) / 2f;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        });
        // Starts at 40dp square. applySize later edits these same layout params.
        addView(imageView, new LayoutParams(dp(40), dp(40)));
    }

    /** Size in dp; the avatar is a circle. */
    public void setSize(float sizeDp) {
        // Resetting to -1 switches the outline back to a circle for the new size.
        cornerRadiusPx = -1;
        applySize(sizeDp);
    }

    /** Size and corner radius in dp. */
    public void setSize(float sizeDp, float radiusDp) {
        cornerRadiusPx = dp(radiusDp);
        applySize(sizeDp);
    }

    private void applySize(float sizeDp) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = dp(sizeDp);
        lp.height = dp(sizeDp);
        imageView.setLayoutParams(lp);
        // Needed when only the radius changes: the size stays the same, so no layout pass would
        // ask the provider for the new outline.
        imageView.invalidateOutline();
    }

    public void setChannel(WKChannel channel) {
        showAvatar(channel);
    }

    public void showAvatar(WKChannel channel) {
        showAvatar(channel, false);
    }

    /** refresh: drop the cached image of this channel first. */
    public void showAvatar(WKChannel channel, boolean refresh) {
        // A null channel cancels any pending Glide request, so a late load can't replace the
        // placeholder.
        if (channel == null) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(R.drawable.placeholder);
            return;
        }
        // Bumping the generation before load makes the new signature differ from the cached one.
        if (refresh) clearCache(channel.channelID, channel.channelType);
        load(channel.channelID, channel.channelType, channel.avatar, channel.avatarCacheKey);
    }

    public void showAvatar(String channelID, byte channelType) {
        load(channelID, channelType, null, null);
    }

    public void showAvatar(String channelID, byte channelType, String avatar) {
        load(channelID, channelType, avatar, null);
    }

    public void setAvatar(String channelID, byte channelType, String avatar) {
        load(channelID, channelType, avatar, null);
    }

    public void showAvatarWithCacheKey(String channelID, byte channelType, String cacheKey) {
        load(channelID, channelType, null, cacheKey);
    }

    public void showAvatarByUid(String uid, byte channelType, boolean refresh) {
        if (refresh) clearCache(uid, channelType);
        load(uid, channelType, null, null);
    }

    /**
     * The key is type:id, so type 1 and id "abc" give "1:abc". The first call stores 1 and each
     * later call adds one. It is synchronized because the map is one static HashMap shared by all
     * views.
     */
    public static void clearCache(String channelID, byte channelType) {
        String k = channelType + ":" + channelID;
        synchronized (cacheVersions) {
            Integer v = cacheVersions.get(k);
            cacheVersions.put(k, v == null ? 1 : v + 1);
        }
    }

    /**
     * A non-empty avatar path wins. Otherwise group channels map to groups/{id}/avatar and every
     * other type to users/{id}/avatar, both passed through AppConfig.getFullUrl.
     */
    public static String avatarUrl(String channelID, byte channelType, String avatar) {
        if (!TextUtils.isEmpty(avatar)) return AppConfig.getFullUrl(avatar);
        String kind = channelType == WKChannelType.GROUP ? "groups/" : "users/";
        return AppConfig.getFullUrl(kind + channelID + "/avatar");
    }

    private void load(String channelID, byte channelType, String avatar, String cacheKey) {
        // With neither an id nor an explicit avatar there is nothing to fetch, so the view shows
        // the placeholder.
        if (TextUtils.isEmpty(channelID) && TextUtils.isEmpty(avatar)) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(R.drawable.placeholder);
            return;
        }
        Integer version;
        synchronized (cacheVersions) {
            version = cacheVersions.get(channelType + ":" + channelID);
        }
        // The signature is cacheKey#generation, so key "k" after two clearCache calls gives "k#2",
        // and no key with no clear gives "#0". A change in either part makes Glide fetch instead
        // of reusing its cached image.
        String signature = (cacheKey == null ? "" : cacheKey) + "#" + (version == null ? 0 : version);
        Glide.with(imageView)
                .load(avatarUrl(channelID, channelType, avatar))
                .signature(new ObjectKey(signature))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView);
    }

    /**
     * Rounds to the nearest pixel: 40dp at density 2.75 gives 110 px.
     */
    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
