package com.ixvorio.cam.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hjq.toast.ToastUtils;
import com.ixvorio.cam.base.BaseActivity;

/**
 * Base of the MVP screens. onCreate sets the layout from getLayoutView, lets the subclass create
 * its presenter in initPresent, attaches this activity as the view, then runs initView, initData
 * and initListener in that order. onResume and onPause are forwarded to the presenter. The
 * IView methods may be called from any thread: they run on the UI thread.
 *
 * @param <V> the contract's view, implemented by the subclass
 * @param <P> the contract's presenter
 */
public abstract class BaseMVPActivity<V extends IView, P extends IPresenter<V>> extends BaseActivity implements IView {

    /**
     * Assigned by the subclass inside initPresent. It may stay null, and every use below checks
     * for that.
     */
    protected P presenter;

    /**
     * Busy indicator laid over the content; created on first use.
     */
    private FrameLayout progressLayout;

    /**
     * The unchecked cast to V holds only if the subclass implements its contract's view. Otherwise
     * it fails only when the presenter calls a view method.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());
        // The field is still null when passed here. The subclass has to assign presenter itself,
        // because the parameter cannot carry a value back.
        initPresent(presenter);
        if (presenter != null) {
            // The view is attached before initView and initData, so those steps can already call
            // the presenter.
            presenter.attachView((V) this);
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * Creates the presenter; subclasses assign it to {@link #presenter}.
     */
    protected abstract void initPresent(P presenter);

    /**
     * @return the layout resource of this screen
     */
    protected abstract int getLayoutView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Returns the activity itself, so presenters can ask for a Context or Activity by these names.
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void showProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips a closing screen, so no overlay is added to an activity that is finishing.
                if (isFinishing()) {
                    return;
                }
                // Built only once and then reused. Later calls just show it again.
                if (progressLayout == null) {
                    progressLayout = new FrameLayout(BaseMVPActivity.this);
                    ProgressBar progressBar = new ProgressBar(BaseMVPActivity.this);
                    progressBar.setIndeterminate(true);
                    progressLayout.addView(progressBar, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    // It is added to the content root with MATCH_PARENT, so it covers the whole
                    // screen above the layout.
                    ViewGroup content = findViewById(android.R.id.content);
                    content.addView(progressLayout, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Raised again on each show, because views added to the content after the overlay
                // would otherwise sit above it.
                progressLayout.bringToFront();
                progressLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressLayout != null) {
                    // Only hidden, not removed, so the next showProgressBar reuses the same
                    // overlay. Before any show this does nothing.
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
