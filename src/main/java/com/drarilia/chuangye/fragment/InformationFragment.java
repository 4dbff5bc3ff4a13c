/*
 * Builds a tabbed news screen: on view setup it requests the category list from the server, turns
 * each entry into a tab title and an id, and only then connects the tab bar and the ViewPager to
 * each other. tabs and tabIds are filled together, so index i in one matches index i in the other,
 * and the pager adapter reads both by position. currentPosition is shared by tab clicks and page
 * swipes so the tab bar and the pager stay in step. The pager has no adapter until the category
 * request succeeds, because initTab runs only from that callback.
 */
package com.drarilia.chuangye.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.utils.PhoneUtil;
import com.drarilia.chuangye.view.TabBarScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InformationFragment extends BaseSearchFragment {
    @BindView(R.id.tabbar)
    TabBarScrollView subWidget;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Tab titles in server order, kept at the same indexes as tabIds.
     */
    private List<String> tabs = new ArrayList<>();
    /**
     * Category ids, passed to each child page as its category_id argument.
     */
    private List<String> tabIds = new ArrayList<>();
    /**
     * Index of the selected tab and page; starts at 0 and is written by both tab clicks and page
     * changes.
     */
    private int currentPosition;
    private SubPageFragmentAdapter subPageFragmentAdapter;
    /**
     * Set just before the tab bar is built, so the first onPageSelected after setup moves the tab
     * without animation; cleared after that one use.
     */
    private boolean isInitView = false;
    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this,view);
        // The request is asynchronous, so the tabs and pages appear only when the reply arrives.
        getCategory();
        // The inherited addImg view is hidden on this screen.
        addImg.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Context mContext) {
        super.initData(mContext);

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_information;
    }

    protected void getCategory() {
        HashMap<String, Object> params = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.req("cy/news/getCategory").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment has left its activity; building tabs
                // then would need a null activity, so the result is dropped.
                if(getActivity() == null){
                    return;
                }
                JSONObject jsonObject = JSONUtil.parseObj(result);
                JSONArray array = jsonObject.getJSONArray("data");
                // Each entry adds one title and one id at the same index; for example, three
                // categories give both lists a size of 3.
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    tabs.add(obj.getStr("name"));
                    tabIds.add(obj.getStr("id"));
                }
                // Runs after both lists are filled, because the tab bar and the adapter size
                // themselves from tabs.
                initTab();

            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);

            }
        });
    }

    private void initTab() {
        // The tab box starts 40dp in and spans the screen width minus 40dp, both converted to
        // pixels by PhoneUtil.
        subWidget.setTabBoxView(null,PhoneUtil.dip2px(40), PhoneUtil.getDisplayWidth(getActivity()) -  PhoneUtil.dip2px(40));
        subWidget.setContainArrow(true);
        isInitView = true;
        // The callback styles each tab by its tag position and forwards tab clicks to the pager.
        subWidget.init(getActivity(), tabs, 3, new TabBarScrollView.ClickSubNavListener() {
            //需要对navBar进行首次设置必写的方法，规定navBar的字体大小以及未选中和选中状态的字体颜色
            @Override
            public void initTextView(TextView textView) {
                if (textView != null && textView.getTag() != null) {
                    textView.setTextSize(14);
                    int position = (int) textView.getTag();
                    textView.setTextColor(getResources().getColorStateList(R.color.text_color));
                    // The selected tab is fully opaque and bold and the others are half
                    // transparent and normal weight, so selection does not depend on the shared
                    // color list alone.
                    if (position == currentPosition) {
                        textView.setAlpha(1 );
                        textView.setTypeface(null, Typeface.BOLD);
                    } else {
                        textView.setAlpha(0.5f);
                        textView.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }

            @Override
            public void onClickSubNav(View view, int position, TextView textView_cur) {
                // Stored before moving the pager; onPageSelected then writes the same value again.
                currentPosition = position;
                viewPager.setCurrentItem(position, true);
            }
        });
        // Marks the starting tab (0 on first build) before the pager exists.
        subWidget.selectCurrentTab(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab bar in step with swipes; only the first selection after setup
                // skips the animation.
                currentPosition = i;
                if(isInitView){
                    subWidget.selectCurrentTabNoAnimation(currentPosition);
                    isInitView = false;
                }else {
                    subWidget.selectCurrentTab(currentPosition);
                }

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps every category page alive off screen, so none is torn down for being far from the
        // current one.
        viewPager.setOffscreenPageLimit(tabs.size());
        // The child fragment manager ties the pages' lifecycle to this fragment.
        subPageFragmentAdapter = new SubPageFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(subPageFragmentAdapter);
        viewPager.setCurrentItem(currentPosition);

    }

    /**
     * 三级页面切换
     */
    public class SubPageFragmentAdapter extends FragmentPagerAdapter {
        public SubPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Makes a new child page and passes it the category id for its position;
            // FragmentPagerAdapter calls this only when no fragment for that position is already
            // held.
            Bundle args = new Bundle();
            Fragment info = new InformationChildFragment();
            String id = tabIds.get(position);
            args.putString("category_id", id);
            info.setArguments(args);
            return info;
        }

        /**
         * With an empty body, pages that move out of range are not detached by this adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
