package com.chat.base.views.swipeback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of screens that close when swiped away: the content set by the screen is held in a
 * SwipeBackLayout.
 */
public class SwipeBackActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent so it can be wrapped. Its root layout params are
        // dropped, and it fills the wrapper instead.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        // Every content view is wrapped here, whether it comes from a layout id or is passed
        // directly.
        SwipeBackLayout layout = new SwipeBackLayout(this);
        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(layout);
    }
}
