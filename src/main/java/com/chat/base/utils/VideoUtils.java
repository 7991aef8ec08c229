/*
 * Both methods open a fresh MediaMetadataRetriever on the path, read from it and release it in
 * finally, answering an empty string or zero on any failure instead of throwing.
 */
package com.chat.base.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads a local video's first frame (saved beside it as a JPEG) and its length in milliseconds.
 */
public class VideoUtils {
    private static final VideoUtils instance = new VideoUtils();

    public static VideoUtils getInstance() {
        return instance;
    }

    public String getVideoCover(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Time 0 asks for a frame near the start; a null frame means none could be decoded, so
            // no file is written.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return "";
            // The cover is written next to the video with a fixed suffix, so a second call for the
            // same path overwrites the earlier cover.
            File cover = new File(path + "_cover.jpg");
            try (FileOutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return cover.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    public long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is a decimal string of milliseconds; a non-numeric value throws
            // NumberFormatException, which the catch below turns into 0.
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
