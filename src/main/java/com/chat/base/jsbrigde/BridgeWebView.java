package com.chat.base.jsbrigde;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view that pages talking to the app through the JavaScript bridge are shown in. */
public class BridgeWebView extends WebView {
    /**
     * Both constructors only pass through; the second is the one that layout inflation calls.
     */
    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
