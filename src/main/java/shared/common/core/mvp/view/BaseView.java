/*
 * Loading and error hooks that every network-backed screen implements; HttpCallback calls them.
 */
package shared.common.core.mvp.view;

/**
 * What every screen that loads from the network shows of a request: its start, its end and its
 * failure.
 */
public interface BaseView {
    void onStartLoad();

    void onStopLoad();

    /**
     * The code is the HTTP status, or -1 when the failure had none.
     */
    void onError(int code, String msg);
}
