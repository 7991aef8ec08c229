package com.chat.base.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image helpers: showing an image from an address, choosing images from the device.
 */
public class GlideUtils {
    private static final GlideUtils instance = new GlideUtils();

    public static GlideUtils getInstance() {
        return instance;
    }

    public interface ChooseImageListener {
        void onBack(List<ChooseResult> pathList);

        void onCancel();
    }

    /** Loads url into imageView; key is not used. */
    public void showImg(Context context, String url, String key, ImageView imageView) {
        // Glide ties the load to the lifecycle of the given context.
        Glide.with(context).load(url).into(imageView);
    }

    /** Lets the user choose up to maxCount images. */
    public void chooseImage(Activity activity, int maxCount, ChooseImageListener listener) {
        // Images only, with no camera and no crop.
        ChooseMediaHelper.getInstance().chooseMedia(activity, maxCount, false, ChooseMimeType.img, false,
                new ChooseMediaHelper.OnChooseListener() {
                    @Override
                    public void onBack(List<?> paths) {
                        List<ChooseResult> results = new ArrayList<>();
                        // Every item from chooseMedia is a ChooseResult, so this cast holds.
                        for (Object p : paths) results.add((ChooseResult) p);
                        listener.onBack(results);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
    }
}
