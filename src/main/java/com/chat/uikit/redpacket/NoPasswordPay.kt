package com.chat.uikit.redpacket

import com.chat.base.config.ConfigHolder
import com.chat.base.config.WKSharedPreferencesUtil
import com.chat.base.net.ServiceFactory
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The signed-in user's password-free pay flag, cached under "<uid>_no_password_pay" (the key
 * PaymentPasswordBottomSheet and SecurityPrivacyActivity read and write).
 */
private fun noPasswordPayKey(): String = "${ConfigHolder.getInstance().uid}_no_password_pay"

/**
 * false until a refresh has cached a value for this user.
 */
fun isNoPasswordPayEnabled(): Boolean =
    WKSharedPreferencesUtil.getInstance().getBoolean(noPasswordPayKey(), false)

/**
 * Asks the server for the flag and caches it; on failure the cached value stays.
 */
fun refreshNoPasswordPayCache() {
    // The key is read before the request, so the answer is stored for the user who was signed in
    // when the refresh began.
    val key = noPasswordPayKey()
    ServiceFactory.getInstance().create(RedPacketService::class.java).getNoPasswordPay()
        .subscribeOn(Schedulers.io())
        .subscribe({ WKSharedPreferencesUtil.getInstance().putBoolean(key, it.no_password_pay) }, { })
}
