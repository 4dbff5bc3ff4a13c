/*
 * Builds a tab bar, a thin divider and a content area in which the caller's content view lies
 * under a tinted mask and a white popup box. setDropDownMenu creates all of these views. The other
 * methods only change them while a tab is open, and a tab can open only through a tab that
 * setDropDownMenu built. switchMenu and closeMenu keep current, the one visible popup, the mask
 * and the tab colours in step, so the open tab is the only one drawn in the tab colour.
 */
package com.drarilia.chuangye.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.utils.PhoneUtil;

import java.util.List;

/**
 * Row of filter tabs over a content view. Tapping tab i opens popupViews.get(i) over the content
 * behind a grey mask; tapping the open tab or the mask closes it again.
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout tabBar;
    private FrameLayout popupBox;
    private View mask;
    /**
     * Index of the open tab, -1 when every popup is closed.
     */
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stacks the tab bar, the divider and the content area from top to bottom.
        setOrientation(VERTICAL);
    }

    /**
     * Builds the tabs and the content area. tabTexts and popupViews must have the same size and
     * order.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        Context context = getContext();
        removeAllViews();
        // The old views were just removed, so an index kept from them would point at popups that
        // are no longer here.
        current = -1;

        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        // The tab bar is 40 dp tall, converted to pixels with the screen density; for example, at
        // density 2 it is 80 px.
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(context, 40)));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        FrameLayout container = new FrameLayout(context);
        // Height 0 with weight 1 lets the content area take all the height left below the bar and
        // the divider.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // contentView must not already have a parent, or addView throws.
        container.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mask = new View(context);
        // Added after the content and before the popup box, so within the frame it draws over the
        // content but under the popup.
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        container.addView(mask, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        popupBox = new FrameLayout(context);
        popupBox.setBackgroundColor(Color.WHITE);
        popupBox.setVisibility(GONE);
        // The popup box wraps its content height, so the mask stays visible below a short popup
        // and a tap there closes the menu.
        container.addView(popupBox, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(context);
            tab.setText(tabTexts.get(i));
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextColor(getResources().getColor(R.color.text_color));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

            // popupViews needs at least as many entries as tabTexts. Popup i becomes child i of
            // popupBox, which is how the index current later finds its popup.
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            popupBox.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Sets the text of the open tab; does nothing while all popups are closed.
     */
    public void setTabText(String text) {
        if (current != -1) {
            ((TextView) tabBar.getChildAt(current)).setText(text);
        }
    }

    public void closeMenu() {
        // Also covers calls made before setDropDownMenu, when none of the views exist yet.
        if (current == -1) {
            return;
        }
        popupBox.getChildAt(current).setVisibility(GONE);
        popupBox.setVisibility(GONE);
        mask.setVisibility(GONE);
        // Reset before refreshTabs so that no tab keeps the highlight colour.
        current = -1;
        refreshTabs();
    }

    private void switchMenu(int position) {
        // Tapping the open tab again closes it instead of reopening it.
        if (position == current) {
            closeMenu();
            return;
        }
        // Switching tabs hides only the old popup, and the box and mask stay up. For example, with
        // tab 1 open, a tap on tab 2 hides child 1 and shows child 2.
        if (current != -1) {
            popupBox.getChildAt(current).setVisibility(GONE);
        }
        current = position;
        popupBox.getChildAt(current).setVisibility(VISIBLE);
        popupBox.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(
                    i == current ? R.color.tab_color : R.color.text_color));
        }
    }
}
