package com.chat.base.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it; the listener
 * hears every change of state, from a tap or from setChecked (a tap happens while the view is
 * pressed, which is how callers tell the two apart).
 */
public class SwitchView extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so taps reach performClick.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Same state again does nothing, so the listener never hears a repeat.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        // State is set first, so isChecked() already gives the new value inside the listener.
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean wasPressed = isPressed();
        // Pressed while toggling so the listener can tell a tap from setChecked; the earlier
        // pressed state is restored after.
        setPressed(true);
        setChecked(!checked);
        setPressed(wasPressed);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 48×28 dp, 144×84 px at density 3, unless the parent's spec requires another
        // size.
        setMeasuredDimension(resolveSize(Math.round(48 * d), widthMeasureSpec),
                resolveSize(Math.round(28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        // Fixed colours, not read from Theme.
        paint.setColor(checked ? 0xFF1E6FD9 : 0xFFD9D9D9);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits at the right end when on and the left when off; its radius is 2dp under
        // half the height, leaving a rim.
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
