/*
 * Plan entry read by Gson, where SerializedName maps the JSON's camelCase keys onto these
 * snake_case properties. Prices are in fen, the length is in days, and there are monthly credit
 * and member limits.
 */
package com.chat.uikit.redpacket

import com.google.gson.annotations.SerializedName

data class AuthPlanResp(
    @SerializedName("planCode")
    val plan_code: String = "",
    @SerializedName("planName")
    val plan_name: String = "",
    @SerializedName("priceFen")
    val price_fen: Int = 0,
    @SerializedName("originalPriceFen")
    val original_price_fen: Int = 0,
    @SerializedName("durationDays")
    val duration_days: Int = 0,
    @SerializedName("creditsPerMonth")
    val credits_per_month: Int = 0,
    @SerializedName("maxMembers")
    val max_members: Int = 0,
)
