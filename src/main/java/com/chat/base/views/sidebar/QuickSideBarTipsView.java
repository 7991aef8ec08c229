package com.chat.base.views.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/** The large letter shown while the index bar is touched. */
public class QuickSideBarTipsView extends androidx.appcompat.widget.AppCompatTextView {
    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The text is 32sp and centered, so the single letter sits in the middle of the view.
        setTextSize(32);
    }
}
