/*
 * Binds a list of Drop items through BaseQuickAdapter and shows each item's selection only by
 * recoloring its background.
 */
package com.chat.uikit.chat.face

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.uikit.ResourceIds

class DropAdapter : BaseQuickAdapter<Drop, BaseViewHolder>(ResourceIds.LayoutIds.itemDrop) {

    override fun convert(holder: BaseViewHolder, item: Drop) {
        val layout = holder.getView<View>(ResourceIds.ViewIds.dropBg)
        // The dropBg view's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        val gradientDrawable = layout.background as GradientDrawable
        // Both branches set a color, so a recycled holder never keeps the previous item's color.
        if (item.isSelect) {
            gradientDrawable.setColor(
                ContextCompat.getColor(context, ResourceIds.Colors.selectedBg)
            )
        } else {
            gradientDrawable.setColor(
                ContextCompat.getColor(context, ResourceIds.Colors.normalBg)
            )
        }
    }
}
