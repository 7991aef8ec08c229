/*
 * Stand-in for the payment gateway a recharge order is handed to (the real payment service is not
 * part of this project). It takes the order and answers that it was not paid; no money moves.
 */
package com.gardelia.pay;

import android.app.Activity;

public final class PaymentGateway {

    public interface Callback {
        void onResult(boolean paid, String msg);
    }

    private PaymentGateway() {
    }

    /** Answers on the activity's main thread: never paid. */
    public static void pay(Activity activity, String gateway, String payParams, Callback callback) {
        activity.runOnUiThread(() -> callback.onResult(false, "支付未完成"));
    }
}
