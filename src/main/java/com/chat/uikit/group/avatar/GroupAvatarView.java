/*
 * Builds one square bitmap from the avatars of up to nine members. setMembers cancels the previous
 * loads, makes an initial-letter tile for each member, composes them at once, then starts one
 * Glide load per member. Each load that succeeds or fails counts pending down, and the last one
 * composes again and notifies the listener. A generation counter makes callbacks from an older
 * member list do nothing.
 */
package com.chat.uikit.group.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chat.base.ui.components.AvatarView;
import com.lorvevan.wukongim.entity.WKChannelMember;
import com.lorvevan.wukongim.entity.WKChannelType;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's composite avatar: the avatars of up to nine members in a grid, drawn into one bitmap.
 * Each cell starts as a coloured tile with the member's initial and is replaced by the member's
 * avatar once Glide has loaded it; when every load has ended the bitmap is final and the listener
 * hears of it.
 */
public class GroupAvatarView extends AppCompatImageView {
    public interface OnAvatarLoadedListener {
        void onAvatarLoaded();
    }

    /**
     * Side of the composed bitmap in pixels. A cell is SIZE divided by the column count, so it is
     * 180, 90 or 60.
     */
    private static final int SIZE = 180;
    private static final int MAX = 9;

    private final List<Bitmap> cells = new ArrayList<>();
    private final List<CustomTarget<Bitmap>> targets = new ArrayList<>();
    private Bitmap currentBitmap;
    private OnAvatarLoadedListener listener;
    private int pending;
    /**
     * Raised on every setMembers call. Each load captures its value, so results that arrive for a
     * replaced list are ignored.
     */
    private int generation;

    public GroupAvatarView(Context context) {
        this(context, null);
    }

    public GroupAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setOnAvatarLoadedListener(OnAvatarLoadedListener listener) {
        this.listener = listener;
    }

    public void setMembers(List<WKChannelMember> members) {
        for (CustomTarget<Bitmap> t : targets) Glide.with(this).clear(t);
        targets.clear();
        cells.clear();
        final int gen = ++generation;
        int n = members == null ? 0 : Math.min(members.size(), MAX);
        int cell = SIZE / columns(n);
        // The tiles give every cell a bitmap before any load returns. compose therefore always has
        // n entries, and cells.set by index stays in range.
        for (int i = 0; i < n; i++) cells.add(tile(members.get(i), cell));
        pending = n;
        compose();
        // With no members, nothing will call done, so the listener is told here after the empty
        // grey square is drawn.
        if (n == 0) {
            loaded();
            return;
        }
        for (int i = 0; i < n; i++) {
            final int index = i;
            WKChannelMember m = members.get(i);
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>(cell, cell) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (gen != generation) return;
                    // A loaded avatar replaces the tile, but the grid is redrawn only once all
                    // loads have ended.
                    cells.set(index, resource);
                    done();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed load leaves the tile in place but still counts toward pending.
                    if (gen == generation) done();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };
            targets.add(target);
            Glide.with(this).asBitmap().centerCrop()
                    .load(AvatarView.avatarUrl(m.memberUID, WKChannelType.PERSONAL, null))
                    .into(target);
        }
    }

    private void done() {
        if (--pending <= 0) {
            compose();
            loaded();
        }
    }

    private void loaded() {
        if (listener != null) listener.onAvatarLoaded();
    }

    private static int columns(int n) {
        // One member fills the square, two to four members use a 2x2 grid, and five to nine use a
        // 3x3 grid.
        return n <= 1 ? 1 : n <= 4 ? 2 : 3;
    }

    private void compose() {
        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(0xFFE8E8E8);
        int n = cells.size();
        int cols = columns(n);
        int cell = SIZE / cols;
        // Rows round up and the block is centred vertically. For example, 5 members give cols 3,
        // cell 60, rows 2 and top (180 - 120) / 2 = 30.
        int rows = (n + cols - 1) / cols;
        int top = (SIZE - rows * cell) / 2;
        for (int i = 0; i < n; i++) {
            int row = i / cols, col = i % cols;
            // A short last row is centred horizontally. With 5 members, row 1 holds 2 cells, so it
            // starts at left (180 - 120) / 2 = 30.
            int inRow = row == rows - 1 ? n - row * cols : cols;
            int left = (SIZE - inRow * cell) / 2 + col * cell;
            canvas.drawBitmap(cells.get(i), null, new Rect(left + 1, top + row * cell + 1,
                    left + cell - 1, top + (row + 1) * cell - 1), null);
        }
        currentBitmap = out;
        setImageBitmap(out);
    }

    private static Bitmap tile(WKChannelMember m, int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        String key = m.memberUID == null ? "" : m.memberUID;
        // The hue comes from the uid's hash, so a member keeps the same colour. Masking the sign
        // bit keeps the modulo in 0..359.
        c.drawColor(Color.HSVToColor(new float[]{(key.hashCode() & 0x7fffffff) % 360, 0.45f, 0.85f}));
        String name = !TextUtils.isEmpty(m.memberRemark) ? m.memberRemark : m.memberName;
        if (!TextUtils.isEmpty(name)) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setTextSize(size * 0.5f);
            p.setTextAlign(Paint.Align.CENTER);
            // Only the first character of the remark or name is drawn. Shifting the baseline by
            // half of descent plus ascent centres it vertically.
            c.drawText(name.substring(0, 1), size / 2f, size / 2f - (p.descent() + p.ascent()) / 2f, p);
        }
        return b;
    }
}
