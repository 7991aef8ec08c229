/*
 * Declares the callback a permission request uses to report back.
 */
package com.chat.base.utils;

public class PermissionUtils {
    public interface OnPermissionResult {
        void onResult(boolean isOpen);

        void clickResult(boolean isCancel);
    }
}
