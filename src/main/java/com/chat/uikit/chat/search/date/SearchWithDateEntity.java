package com.chat.uikit.chat.search.date;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A row of the search-by-date calendar: a date title (item type 1), a month (type 0) holding its day
 * cells in list, or one day cell (a blank one when isNull) with its message count and first message.
 */
public class SearchWithDateEntity implements MultiItemEntity {
    /**
     * Read back by getItemType, so the adapter picks the row layout from this value: 1 for a
     * title, 0 for a month.
     */
    public int itemType;
    public List<SearchWithDateEntity> list;
    public int dayCount;
    public long orderSeq;
    public boolean selected;
    public String date;
    public String day;
    public boolean isNull;
    public boolean isToDay;

    @Override
    public int getItemType() {
        // The multi-type adapter calls this to choose each row's layout.
        return itemType;
    }
}
