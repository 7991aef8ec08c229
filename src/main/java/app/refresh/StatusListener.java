package app.refresh;

/**
 * 状态监听器接口
 */
public interface StatusListener {

    /**
     * 状态改变回调
     */
    void onDrawerStateChanged(boolean left, boolean open);
}
