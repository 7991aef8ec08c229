/*
 * Clickable text span that paints its text in a fixed colour with an optional underline and passes
 * taps to an OnSpanClickListener. The public NormalClickableContent lets callers read what the
 * span stands for.
 */
package com.chat.base.ui.components;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A span drawn in the given colour, underlined or not, that hands taps to its listener.
 */
public class NormalClickableSpan extends ClickableSpan {
    private final boolean underline;
    private final int color;
    public final NormalClickableContent content;
    private final OnSpanClickListener listener;

    public NormalClickableSpan(boolean underline, int color, NormalClickableContent content, OnSpanClickListener listener) {
        this.underline = underline;
        this.color = color;
        this.content = content;
        this.listener = listener;
    }

    public abstract static class OnSpanClickListener {
        public abstract void onClick(View widget);
    }

    @Override
    public void onClick(View widget) {
        // The listener must be non-null, since every tap goes straight to it.
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link colour and underline that ClickableSpan would otherwise draw with.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
