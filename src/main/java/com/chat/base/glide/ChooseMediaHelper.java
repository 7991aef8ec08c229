/*
 * Registers a one-shot GetMultipleContents launcher under the key "choose_media", launches it with
 * the mime pattern and unregisters it once the result comes back. The picked URIs become
 * ChooseResult entries, at most maxCount, each marked image or video; an empty or cancelled pick
 * goes to onCancel. showCamera and isCrop are not read.
 */
package com.chat.base.glide;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick up to maxCount files of one kind with the system picker.
 */
public class ChooseMediaHelper {
    private static final ChooseMediaHelper instance = new ChooseMediaHelper();

    public static ChooseMediaHelper getInstance() {
        return instance;
    }

    public interface OnChooseListener {
        void onBack(List<?> paths);

        void onCancel();
    }

    public void chooseMedia(Activity activity, int maxCount, boolean showCamera, ChooseMimeType mimeType,
                            boolean isCrop, OnChooseListener listener) {
        // The cast throws ClassCastException unless the activity is a ComponentActivity.
        ComponentActivity host = (ComponentActivity) activity;
        // A one-element array lets the callback reach the launcher, which is assigned only after
        // register returns.
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register("choose_media", new ActivityResultContracts.GetMultipleContents(),
                uris -> {
                    // Registered without a lifecycle owner, the callback stays until unregistered,
                    // so it is removed first.
                    launcher[0].unregister();
                    if (uris == null || uris.isEmpty()) {
                        listener.onCancel();
                        return;
                    }
                    List<ChooseResult> results = new ArrayList<>();
                    // Extra picks are dropped: five chosen with maxCount 3 keep the first three.
                    for (Uri uri : uris.subList(0, Math.min(maxCount, uris.size()))) {
                        String type = host.getContentResolver().getType(uri);
                        // The resolver's type decides; without one the requested kind does, so all
                        // falls to image.
                        boolean isVideo = type != null ? type.startsWith("video") : mimeType == ChooseMimeType.video;
                        // File URIs become plain paths; content URIs stay as strings.
                        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
                        results.add(new ChooseResult(path, isVideo ? ChooseResultModel.video : ChooseResultModel.image));
                    }
                    listener.onBack(results);
                });
        launcher[0].launch(mimeType.mime);
    }
}
