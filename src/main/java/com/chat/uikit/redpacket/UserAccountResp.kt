/*
 * Holds a user's account state and balances as an immutable data class with defaults on every
 * property.
 */
package com.chat.uikit.redpacket

/**
 * The Int flags default to 0 except auto_receive_private, which defaults to 1.
 */
data class UserAccountResp(
    val user_id: String = "",
    val personal_balance_available: Double = 0.0,
    val personal_balance_frozen: Double = 0.0,
    val wallet_balance: Double = 0.0,
    val real_name: String = "",
    val id_card: String = "",
    val agreed_terms: Int = 0,
    val has_pay_password: Int = 0,
    val no_password_pay: Int = 0,
    val auto_receive_private: Int = 1,
    val is_group_owner: Int = 0,
)
