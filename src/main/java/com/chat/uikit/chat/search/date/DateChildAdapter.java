/*
 * Draws one month's day cells as squares that are itemSize pixels wide and high. A real day shows
 * its number on a rounded background, in the theme color when selected and the day-background
 * color otherwise. The text color comes from the selected flag first, then from whether dayCount
 * is above 0. A today marker appears when isToDay is set. Entries flagged isNull hide both text
 * views, so the cell is blank but still takes its place in the grid.
 */
package com.chat.uikit.chat.search.date;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.ui.ThemeUtils;
import com.chat.uikit.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class DateChildAdapter extends BaseQuickAdapter<SearchWithDateEntity, BaseViewHolder> {
    private final int itemSize;

    public DateChildAdapter(List<SearchWithDateEntity> list, int itemSize) {
        super(R.layout.item_search_date_day, list);
        this.itemSize = itemSize;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchWithDateEntity entity) {
        LinearLayout layout = holder.getView(R.id.dayLayout);
        // The size is set on every bind so recycled cells stay square at the given size.
        layout.getLayoutParams().width = itemSize;
        layout.getLayoutParams().height = itemSize;

        holder.setTextColor(R.id.todayTv, ThemeUtils.themeColor);
        if (!entity.isNull) {
            holder.setText(R.id.dayTv, entity.day);
            TextView dayTextView = holder.getView(R.id.dayTv);
            // The background is rebuilt on every bind so selection changes show once the cell is
            // notified.
            dayTextView.setBackground(ThemeUtils.createRoundBackground(entity.selected ? ThemeUtils.themeColor : ContextCompat.getColor(getContext(), R.color.dayBackground), 40f, 40, 40));
            if (entity.selected) {
                holder.setTextColor(R.id.dayTv, ContextCompat.getColor(getContext(), R.color.selectedDayText));
            } else holder.setTextColor(R.id.dayTv, entity.dayCount > 0 ? ContextCompat.getColor(getContext(), R.color.activeDayText) :
                    ContextCompat.getColor(getContext(), R.color.inactiveDayText));

            if (entity.isToDay) holder.setVisible(R.id.todayTv, true);
            else holder.setVisible(R.id.todayTv, false);

            holder.setVisible(R.id.dayTv, true);
        } else {
            // Both views are hidden so a recycled blank cell shows no day number or today marker
            // left from an earlier bind.
            holder.setVisible(R.id.todayTv, false);
            holder.setVisible(R.id.dayTv, false);
        }
    }
}
