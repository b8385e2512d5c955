package com.ixvorio.cam.base.mvp;

/**
 * What every presenter may ask of its view. BaseMVPActivity implements these, and they may be
 * called from any thread.
 */
public interface IView {

    /**
     * Shows a short message.
     *
     * @param msg the text to show
     */
    void showToast(String msg);

    /**
     * Shows the busy indicator over the screen.
     */
    void showProgressBar();

    /**
     * Hides the busy indicator.
     */
    void hideProgressBar();
}
