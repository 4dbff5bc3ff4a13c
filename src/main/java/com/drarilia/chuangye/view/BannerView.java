package com.drarilia.chuangye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Carousel that shows the adapter's views one at a time and switches to the next every
 * switchTime ms. Pages are built, and switching runs, only while the banner is attached and shown,
 * so a hidden banner starts no image loads.
 */
public class BannerView extends FrameLayout {

    /**
     * Supplies the pages; getView is asked once per position when the pages are built.
     */
    public interface Adapter {
        boolean isEmpty();

        View getView(int position);

        int getCount();
    }

    private Adapter adapter;
    private long switchTime = 3000;
    private int current;
    private boolean built, running;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % getChildCount());
            postDelayed(this, switchTime);
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drops the old pages; the new ones are built the next time the banner is on screen.
     */
    public void setAdapter(Adapter adapter) {
        stop();
        removeAllViews();
        built = false;
        this.adapter = adapter;
        update();
    }

    public void setSwitchTime(long ms) {
        switchTime = ms;
        if (running) {
            stop();
            update();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called from the View constructor, before adapter is set: update ignores that case.
        update();
    }

    /**
     * Starts when attached and shown (this view and all its parents visible), stops otherwise.
     */
    private void update() {
        if (adapter == null) {
            return;
        }
        boolean visible = isAttachedToWindow() && isShown();
        if (visible && !running) {
            if (!built) {
                build();
            }
            if (getChildCount() > 1) {
                running = true;
                postDelayed(switcher, switchTime);
            }
        } else if (!visible) {
            stop();
        }
    }

    private void build() {
        built = true;
        current = 0;
        if (adapter.isEmpty()) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View page = adapter.getView(i);
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void showPage(int position) {
        getChildAt(current).setVisibility(GONE);
        current = position;
        getChildAt(current).setVisibility(VISIBLE);
    }

    private void stop() {
        running = false;
        removeCallbacks(switcher);
    }
}
