package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library's Controller: a plain replacement so the plugin runs; not the
 * real library. Shows one page at a time over the activity's content (android.R.id.content): the
 * mask in the page's colour with its highlighted views left clear, and the page's layout on top. The
 * guide appears once the content is laid out (posted to it). showPage moves to a page, remove takes
 * the guide away; a tap on a page that is everywhere-cancelable moves on (the last page removes).
 * Without alwaysShow a label's guide is shown only once (remembered in SharedPreferences).
 */
public class Controller {
    private static final String PREFERENCES = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private ViewGroup content;
    private GuideLayout current;
    private int index = -1;

    Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.pages = new ArrayList<>(pages);
    }

    void show() {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (pages.isEmpty() || (!alwaysShow && preferences.getBoolean(label, false))) {
            return;
        }
        content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                preferences.edit().putBoolean(label, true).apply();
                showPage(0);
            }
        });
    }

    public void showPage(int position) {
        if (content == null || position < 0 || position >= pages.size()) {
            return;
        }
        removeCurrent();
        GuidePage page = pages.get(position);
        GuideLayout layout = new GuideLayout(activity, page);
        View view = LayoutInflater.from(activity).inflate(page.getLayoutRes(), layout, false);
        layout.addView(view);
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        current = layout;
        index = position;
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
    }

    public void remove() {
        removeCurrent();
        index = -1;
    }

    private void removeCurrent() {
        if (current != null) {
            content.removeView(current);
            current = null;
        }
    }

    private void next() {
        if (index + 1 < pages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    /** One shown page: the mask (highlights left clear) under the page's layout; takes every touch. */
    private final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Rect clear = new Rect();
        private final int[] at = new int[2];

        GuideLayout(Context context, final GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page.isEverywhereCancelable()) {
                        next();
                    }
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            getLocationInWindow(at);
            int left = at[0];
            int top = at[1];
            for (HighLight highLight : page.getHighLights()) {
                View view = highLight.getView();
                if (view == null || !view.isShown()) {
                    continue;
                }
                view.getLocationInWindow(at);
                // The mask is cleared over each view's exact rectangle, whatever shape was asked
                // for, while the real library draws the highlight in the shape it is given.
                clear.set(at[0] - left, at[1] - top, at[0] - left + view.getWidth(), at[1] - top + view.getHeight());
                if (Build.VERSION.SDK_INT >= 26) {
                    canvas.clipOutRect(clear);
                } else {
                    canvas.clipRect(clear, Region.Op.DIFFERENCE);
                }
            }
            canvas.drawColor(page.getBackgroundColor());
            canvas.restore();
        }
    }
}
