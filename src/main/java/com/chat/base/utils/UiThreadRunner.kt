/*
 * Runs a block on an Activity's UI thread only while the Activity is neither finishing nor
 * destroyed, checking once before posting and again when the block actually runs, because the
 * Activity can finish in between. UiThreadRunner exposes the same call under several names, and
 * each one delegates to the extension.
 */
package com.chat.base.utils

import android.app.Activity

/**
 * 在 UI 线程运行 Action
 *
 * @param action 需要在 UI 线程中运行的动作
 *
 */
fun Activity.runOnUiThreadIfAlive(action: () -> Unit) {
    if (isFinishing || isDestroyed) {
        return
    }
    runOnUiThread {
        runActionIfAlive(this, action)
    }
}

/**
 * 运行Action，仅当所在的Activity未在结束且未被销毁
 *
 * @param activity Activity
 * @param action 动作
 */
private fun runActionIfAlive(activity: Activity, action: () -> Unit) {
    // This check runs on the UI thread; without it an action queued just before the Activity
    // finished would still reach a dead Activity.
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    action()
}

/**
 * 在 UI 线程运行 Action（仅当 Activity 未在结束且未被销毁）；各个方法名同义
 */
object UiThreadRunner {
    fun runOnUiThreadIfAlive(activity: Activity, action: () -> Unit) = activity.runOnUiThreadIfAlive(action)
    fun runOnUiThreadSafe(activity: Activity, action: () -> Unit) = activity.runOnUiThreadIfAlive(action)
    fun runOnUiThread(activity: Activity, action: () -> Unit) = activity.runOnUiThreadIfAlive(action)
    fun runOnUi(activity: Activity, action: () -> Unit) = activity.runOnUiThreadIfAlive(action)
    fun runOnMainThread(activity: Activity, action: () -> Unit) = activity.runOnUiThreadIfAlive(action)
    fun run(activity: Activity, action: () -> Unit) = activity.runOnUiThreadIfAlive(action)
    fun post(activity: Activity, action: () -> Unit) = activity.runOnUiThreadIfAlive(action)
}
