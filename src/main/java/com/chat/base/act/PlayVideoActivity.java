/*
 * Builds its view tree in code rather than from a layout: a black frame holding the video view
 * with the cover image layered on top.
 */
package com.chat.base.act;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.chat.base.R;
import com.chat.base.utils.ToastUtils;

/**
 * Plays the video at the extra "url" full screen, showing the "coverImg" image until it starts.
 */
public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height, centered
        // vertically.
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        ImageView coverIv = new ImageView(this);
        coverIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added after the video view, so it draws above it and hides it until preparation.
        root.addView(coverIv, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);

        String url = getIntent().getStringExtra("url");
        String cover = getIntent().getStringExtra("coverImg");
        if (!TextUtils.isEmpty(cover)) Glide.with(this).load(cover).into(coverIv);
        // A null or empty url shows the failure toast and closes the screen before any player is
        // set up; the cover load above has already been started.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().showToast(getString(R.string.play_failed));
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(mp -> {
            coverIv.setVisibility(View.GONE);
            videoView.start();
        });
        // Returning true marks the error handled, so VideoView shows no dialog of its own and does
        // not call a completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.getInstance().showToast(getString(R.string.play_failed));
            return true;
        });
        videoView.setVideoURI(Uri.parse(url));
    }
}
