/*
 * Every public method funnels into showToast, which posts to the main looper so that callers on
 * background threads can show a toast; the other names behave exactly the same.
 */
package com.chat.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.chat.base.AppInitManager;

/**
 * Short toasts from any thread; an empty message shows nothing.
 */
public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // The application context from AppInitManager is used, so no activity is needed; the post
        // happens even on the main thread, so the toast appears one loop later.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AppInitManager.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show());
    }

    public void show(String msg) {
        showToast(msg);
    }

    public void showToastNormal(String msg) {
        showToast(msg);
    }

    public void showToastSuccess(String msg) {
        showToast(msg);
    }

    public void showSuccess(String msg) {
        showToast(msg);
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public void showFail(String msg) {
        showToast(msg);
    }
}
