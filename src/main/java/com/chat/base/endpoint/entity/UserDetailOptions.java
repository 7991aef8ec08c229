package com.chat.base.endpoint.entity;

import android.app.Activity;

/**
 * What the "show_user_detail_activity" endpoint opens: one user's details, from an activity.
 */
public class UserDetailOptions {
    public final Activity activity;
    public final String uid;

    /**
     * Neither argument is checked; a null uid reaches the endpoint as is.
     */
    public UserDetailOptions(Activity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }
}
