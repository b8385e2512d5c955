package com.ixvorio.cam.base.mvp;

/**
 * Base of the presenters: keeps the attached view in {@link #view}. The view is never cleared,
 * because model callbacks may still arrive after the screen has closed.
 *
 * @param <V> the view this presenter drives
 */
public class BaseMVPPresenter<V extends IView> implements IPresenter<V> {

    /**
     * Holds the view until another attachView replaces it. Presenters must not assume the screen
     * is still open.
     */
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    /**
     * No-op by default. Subclasses override only what they need.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
