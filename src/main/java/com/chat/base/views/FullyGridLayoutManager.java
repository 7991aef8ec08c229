package com.chat.base.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that measures to its full content height (RecyclerView auto-measures wrap_content), for a grid
 * nested in a scrolling list.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        // No override is needed, since the stock auto-measure already gives full height under
        // wrap_content.
        super(context, spanCount);
    }
}
