/*
 * Binds search-type entries to item_search_type rows, showing each entry's title in the theme
 * color with a ripple.
 */
package com.chat.uikit.chat.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.endpoint.entity.SearchTypeEntity;
import com.chat.base.ui.ThemeUtils;
import com.chat.uikit.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class SearchTypeAdapter extends BaseQuickAdapter<SearchTypeEntity, BaseViewHolder> {
    public SearchTypeAdapter(List<SearchTypeEntity> list) {
        super(R.layout.item_search_type, list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchTypeEntity typeEntity) {
        holder.setText(R.id.typeNameTv, typeEntity.title);

        // Color and ripple are set again on every bind, so recycled rows also get the current
        // theme styling.
        holder.setTextColor(R.id.typeNameTv, ThemeUtils.themeColor);
        ThemeUtils.applyRipple(holder.getView(R.id.typeNameTv));
    }
}
