/*
 * Lists a date-based message search as title rows (type 1) and month rows (type 0). Each month row
 * holds a seven-column grid of day cells shown by DateChildAdapter. Tapping a day that has
 * messages clears any earlier selection in every month, marks the tapped day and opens the chat at
 * that day's message sequence through the "chat_show_chat_view" endpoint. The channel id and type
 * given to the constructor are passed unchanged to that call, and itemSize is passed to each grid
 * to size its cells.
 */
package com.chat.uikit.chat.search.date;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.endpoint.EndpointManager;
import com.chat.base.endpoint.entity.ChatStartOptions;
import com.chat.base.views.FullyGridLayoutManager;
import com.chat.uikit.R;

import org.jetbrains.annotations.NotNull;

class DateAdapter extends BaseMultiItemQuickAdapter<SearchWithDateEntity, BaseViewHolder> {
    private final String channelID;
    private final byte channelType;
    private final int itemSize;

    public DateAdapter(int itemSize, String channelID, byte channelType) {
        this.channelID = channelID;
        this.channelType = channelType;
        this.itemSize = itemSize;

        // getItemType on SearchWithDateEntity must return these exact values, 1 for title rows and
        // 0 for month rows.
        addItemType(1, R.layout.item_search_date_title);
        addItemType(0, R.layout.item_search_date_month);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchWithDateEntity entity) {
        switch (entity.getItemType()) {
            case 0:
                RecyclerView rv = holder.getView(R.id.dayRecyclerView);
                int childCount = 7;
                // A new child adapter and layout manager are made on every bind of a month row, so
                // a rebind rebuilds the grid from entity.list.
                DateChildAdapter adapter = new DateChildAdapter(entity.list, itemSize);
                FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(getContext(), childCount);
                rv.setLayoutManager(fullyGridLayoutManager);
                // Nested scrolling is off so the grid does not scroll by itself inside the outer
                // list.
                rv.setNestedScrollingEnabled(false);
                rv.setAdapter(adapter);
                adapter.addChildClickViewIds(R.id.dayTv);
                adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
                    SearchWithDateEntity item = (SearchWithDateEntity) adapter1.getData().get(position);
                    // Only days with a message count and a positive sequence respond; other cells
                    // ignore taps.
                    if (null != item && item.dayCount > 0 && item.orderSeq > 0) {
                        int parentSize = getData().size();
                        int monthIndex = 0;
                        {
                            while (monthIndex < parentSize) {
                                // Title rows have no list and are skipped here.
                                if (null != getData().get(monthIndex).list) {
                                    int childSize = getData().get(monthIndex).list.size();
                                    int dayIndex = 0;
                                    {
                                        while (dayIndex < childSize) {
                                            // Within one month the scan stops at the first
                                            // selected day, but it still goes through every month.
                                            if (getData().get(monthIndex).list.get(dayIndex).selected) {
                                                // 清除选择状态
                                                getData().get(monthIndex).list.get(dayIndex).selected = false;
                                                // This rebinds the whole month row, which rebuilds
                                                // its grid with the cleared flag.
                                                notifyItemChanged(monthIndex);
                                                break;
                                            }
                                            dayIndex++;
                                        }
                                    }
                                }
                                monthIndex++;
                            }
                        }
                        // This runs after the clearing loop, so a second tap on the same day
                        // leaves it selected.
                        adapter.getData().get(position).selected = true;
                        adapter.notifyItemChanged(position);

                        startChat(item.orderSeq);
                    }
                });
                break;
            case 1:
                holder.setText(R.id.dateTv, entity.date);
                break;
        }
    }

    private void startChat(long messageSeq) {
        // getContext() must be a ComponentActivity or this cast throws ClassCastException.
        EndpointManager.getInstance().invoke("chat_show_chat_view",
                new ChatStartOptions((ComponentActivity) getContext(), channelID,
                        channelType, messageSeq, false));
    }
}
