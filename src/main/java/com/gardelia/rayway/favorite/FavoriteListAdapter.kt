/*
 * Binds favorite rows: the picture and text shown depend on type, and each view is hidden when its
 * value is empty.
 */
package com.gardelia.rayway.favorite

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.config.AppConfig
import com.gardelia.rayway.R

/**
 * One row per favorite: who it came from, when, and the item itself — text (type 1), the image
 * (2), a video's cover (3) or a voice note's length (4).
 */
class FavoriteListAdapter(data: MutableList<FavoriteEntity>) :
    BaseQuickAdapter<FavoriteEntity, BaseViewHolder>(R.layout.item_favorite, data) {

    override fun convert(holder: BaseViewHolder, item: FavoriteEntity) {
        holder.setText(R.id.nameTv, item.author_name ?: "")
        holder.setText(R.id.timeTv, item.created_at ?: "")
        // An image favorite keeps its picture path in content, a video keeps its cover in
        // cover_url.
        val picture = when (item.type) {
            2 -> item.content
            3 -> item.cover_url
            else -> null
        }
        // Visibility is set on every bind, since a recycled row may have shown a picture.
        holder.setGone(R.id.imageView, picture.isNullOrEmpty())
        if (!picture.isNullOrEmpty()) {
            // Stored paths are turned into full URLs before Glide loads them.
            Glide.with(context).load(AppConfig.getFullUrl(picture)).into(holder.getView<ImageView>(R.id.imageView))
        }
        // Images show no text; other unlisted types show content.
        val text = when (item.type) {
            2 -> ""
            3 -> context.getString(R.string.favorite_video, item.second)
            4 -> context.getString(R.string.favorite_voice, item.second)
            else -> item.content ?: ""
        }
        holder.setText(R.id.contentTv, text)
        holder.setGone(R.id.contentTv, text.isEmpty())
    }
}
