package com.drarilia.chuangye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling row of category tabs. visibleCount tabs fill the visible width; the
 * selected tab is scrolled into the middle and, with setContainArrow(true), underlined.
 */
public class TabBarScrollView extends HorizontalScrollView {

    /**
     * initTextView styles a tab (its tag is its position); onClickSubNav reports a tap.
     */
    public interface ClickSubNavListener {
        void initTextView(TextView textView);

        void onClickSubNav(View view, int position, TextView textView);
    }

    private View rightView;
    private int rightWidth;
    private int scrollWidth;
    private boolean containArrow;
    private ClickSubNavListener listener;
    private final List<TextView> tabViews = new ArrayList<>();
    private int tabWidth;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabBarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        paint.setColor(getResources().getColor(R.color.tab_color));
    }

    /**
     * scrollWidth is the width the tabs share; rightView, when not null, is added after the tabs
     * with rightWidth.
     */
    public void setTabBoxView(View rightView, int rightWidth, int scrollWidth) {
        this.rightView = rightView;
        this.rightWidth = rightWidth;
        this.scrollWidth = scrollWidth;
    }

    public void setContainArrow(boolean containArrow) {
        this.containArrow = containArrow;
        invalidate();
    }

    public void init(Context context, List<String> tabs, int visibleCount, ClickSubNavListener listener) {
        this.listener = listener;
        removeAllViews();
        tabViews.clear();
        current = 0;
        int width = scrollWidth > 0 ? scrollWidth : PhoneUtil.getDisplayWidth(context);
        tabWidth = width / Math.max(1, visibleCount);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < tabs.size(); i++) {
            final TextView tv = new TextView(context);
            tv.setText(tabs.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTag(i);
            listener.initTextView(tv);
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller updates its own position first, so the restyling below follows it.
                    TabBarScrollView.this.listener.onClickSubNav(v, position, tv);
                    selectCurrentTab(position);
                }
            });
            tabViews.add(tv);
            box.addView(tv, new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
        }
        if (rightView != null) {
            box.addView(rightView, new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT));
        }
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void selectCurrentTab(int position) {
        select(position, true);
    }

    public void selectCurrentTabNoAnimation(int position) {
        select(position, false);
    }

    private void select(int position, final boolean smooth) {
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        current = position;
        for (TextView tv : tabViews) {
            listener.initTextView(tv);
        }
        invalidate();
        Runnable scroll = new Runnable() {
            @Override
            public void run() {
                // Puts the selected tab in the middle of the visible width.
                int x = tabWidth * current - (getWidth() - tabWidth) / 2;
                if (smooth) {
                    smoothScrollTo(Math.max(0, x), 0);
                } else {
                    scrollTo(Math.max(0, x), 0);
                }
            }
        };
        // Before the first layout the width is unknown, so the scroll waits for it.
        if (getWidth() > 0) {
            scroll.run();
        } else {
            post(scroll);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (containArrow && current < tabViews.size()) {
            // A short line under the selected tab; the canvas is already shifted by the scroll.
            float lineWidth = PhoneUtil.dip2px(getContext(), 16);
            float lineHeight = PhoneUtil.dip2px(getContext(), 3);
            float left = getPaddingLeft() + tabWidth * current + (tabWidth - lineWidth) / 2;
            float bottom = getHeight() - getPaddingBottom();
            canvas.drawRoundRect(left, bottom - lineHeight, left + lineWidth, bottom,
                    lineHeight / 2, lineHeight / 2, paint);
        }
    }
}
