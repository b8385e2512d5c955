package com.ixvorio.cam.base.mvp;

/**
 * What BaseMVPActivity asks of its presenter: the view is attached before the activity's
 * initData, and the activity's onResume/onPause are forwarded.
 *
 * @param <V> the view this presenter drives
 */
public interface IPresenter<V extends IView> {

    /**
     * Attaches the view the presenter drives.
     *
     * @param view the activity implementing the contract's view
     */
    void attachView(V view);

    /**
     * Called from the activity's onResume.
     */
    void onResume();

    /**
     * Called from the activity's onPause.
     */
    void onPause();
}
