package app.refresh.layout;

/**
 * Refresh component that can also turn over-scroll bounce on or off; the returned flag is the
 * implementation's own result.
 */
public interface ScrollableRefreshComponent extends RefreshComponent {

    /**
     * 设置是否开启越界回弹功能
     * @param enabled 是否开启
     */
    boolean setEnableOverScroll(boolean enabled);
}
