/*
 * Sets act_wk_base as the screen, puts the subclass binding into its wkContentLayout, and wires
 * the title bar from overridable hooks before calling the three init hooks. Subclasses supply the
 * binding and choose the right button or icon through getRightBtnText and getRightIvResourceId;
 * the loading spinner in the title bar replaces the button while work runs.
 */
package com.chat.base.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.chat.base.R;

/**
 * Base of the app's screens: a title bar (back, title, right button or icon, loading mark) above
 * the screen's own binding. The hooks run in the order initView, initData, initListener.
 */
public abstract class WKBaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    /**
     * Set in onCreate before any init hook runs, so those hooks can use it.
     */
    protected VB wkVBinding;
    protected Dialog loadingPopup;

    protected abstract VB getViewBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wk_base);
        // getViewBinding is called once, after setContentView, and its root fills the content
        // frame.
        wkVBinding = getViewBinding();
        ((FrameLayout) findViewById(R.id.wkContentLayout)).addView(wkVBinding.getRoot(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Not cancelable, so the user cannot dismiss it by back or by tapping outside; subclasses
        // show and hide it themselves.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        loadingPopup = progress;
        findViewById(R.id.backIv).setOnClickListener(v -> onBackPressed());
        // The TextView cast selects the protected hook below, not setTitle(CharSequence), giving
        // subclasses the title view itself.
        setTitle((TextView) findViewById(R.id.titleCenterTv));
        Button rightBtn = findViewById(R.id.titleRightBtn);
        String rightText = getRightBtnText(rightBtn);
        // The default empty text leaves the right button untouched and without a listener.
        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setText(rightText);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(v -> rightButtonClick());
        }
        ImageView rightIv = findViewById(R.id.titleRightIv);
        int rightRes = getRightIvResourceId(rightIv);
        // 0 is the default and means no icon: the image view is left as the layout has it.
        if (rightRes != 0) {
            rightIv.setImageResource(rightRes);
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setOnClickListener(v -> rightLayoutClick());
        }
        // Called last, so these hooks see the title bar already configured and may change it.
        initView();
        initData();
        initListener();
    }

    protected void setTitle(TextView titleTv) {
    }

    /** A title set with setTitle(text) shows in the title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleTv = findViewById(R.id.titleCenterTv);
        if (titleTv != null) titleTv.setText(title);
    }

    protected String getRightBtnText(Button rightBtn) {
        return "";
    }

    protected void rightButtonClick() {
    }

    protected int getRightIvResourceId(ImageView imageView) {
        return 0;
    }

    protected void rightLayoutClick() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void showToast(String msg) {
        com.chat.base.utils.ToastUtils.getInstance().showToast(msg);
    }

    protected void showTitleRightLoading() {
        findViewById(R.id.titleRightBtn).setVisibility(View.GONE);
        findViewById(R.id.titleRightLoading).setVisibility(View.VISIBLE);
    }

    protected void hideTitleRightLoading() {
        findViewById(R.id.titleRightLoading).setVisibility(View.GONE);
        // The button comes back only if it has text, so a screen without a right button does not
        // gain an empty one.
        if (!TextUtils.isEmpty(((Button) findViewById(R.id.titleRightBtn)).getText()))
            findViewById(R.id.titleRightBtn).setVisibility(View.VISIBLE);
    }

    /**
     * Shows a page (a web address or a bundled asset page) over the screen.
     */
    public void showWebView(String url) {
        WebView webView = new WebView(this);
        // The page loads inside a dialog with one OK button and no further settings on the
        // WebView.
        webView.loadUrl(url);
        new AlertDialog.Builder(this).setView(webView).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shows the adapter's rows as a vertical list. */
    protected void initAdapter(androidx.recyclerview.widget.RecyclerView recyclerView,
                               com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter) {
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (loadingPopup != null && loadingPopup.isShowing()) loadingPopup.dismiss();
        super.onDestroy();
    }
}
