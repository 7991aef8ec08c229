package com.chat.base;

/**
 * Named resource constants of the base module's views and bindings; aliases of the one generated
 * resource table (R). camelCase layout names point at their lower-case layout files.
 */
public final class BaseResources {
    /**
     * Constants only; never instantiated.
     */
    private BaseResources() {
    }

    /**
     * Lower-case nested names mirror R, so BaseResources.layout.x reads like R.layout.x.
     */
    public static final class layout {
        public static final int cropImage = R.layout.crop_image;
        public static final int progressWeb = R.layout.progress_web;
        public static final int recyclerShadow = R.layout.recycler_shadow;
    }

    public static final class id {
        public static final int contentLayout = R.id.contentLayout;
        public static final int cropImage = R.id.cropImage;
        public static final int imageView = R.id.imageView;
        public static final int progressBar = R.id.progressBar;
        public static final int recyclerView = R.id.recyclerView;
        public static final int shadowLayout = R.id.shadowLayout;
        public static final int webView = R.id.webView;
    }

    /**
     * These keep the snake_case resource names as they are.
     */
    public static final class LayoutIds {
        public static final int notice_item_layout = R.layout.notice_item_layout;
    }

    public static final class ViewIds {
        public static final int notice_content_tv = R.id.notice_content_tv;
    }
}
