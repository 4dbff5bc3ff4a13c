/*
 * Builds the shared header for search-style screens: a banner carousel fed from a fixed list of
 * image addresses, an add button that opens the publish screen, and a search field whose keyboard
 * search action opens the search screen with the typed text. initView wires the views and installs
 * the banner adapter. initData fills the lists that adapter reads. The adapter reads banners on
 * every call, so banners must be assigned before the banner view asks for a count or a view.
 * Subclasses extend initView and initData and supply their own layout.
 */
package com.drarilia.chuangye.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.ui.PublishActivity;
import com.drarilia.chuangye.ui.SearchActivity;
import com.drarilia.chuangye.utils.PhoneUtil;
import com.drarilia.chuangye.view.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseSearchFragment extends BaseFragment {


    protected BannerView carouselView;
    //adapter数据源
    private List<String> datas;
    //adapter数据源
    private List<String> banners;
    protected ImageView addImg;

    private EditText editText;

    @Override
    protected void initView(View layout) {
        carouselView = (BannerView) layout.findViewById(R.id.bannerView);
        // The width fills the parent and the height is a fixed 125dp converted to pixels. The
        // margins are 20dp at the sides, 84dp at the top and none at the bottom.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  PhoneUtil.dip2px(getActivity(),125));
        lp.setMargins( PhoneUtil.dip2px(getActivity(),20),  PhoneUtil.dip2px(getActivity(),84),  PhoneUtil.dip2px(getActivity(),20), 0);
        carouselView.setLayoutParams(lp);
        carouselView.setSwitchTime(2000);  //图片轮播间隔
        carouselView.setAdapter(new MyAdapter());
        // The carousel is fully configured but starts hidden, so nothing shows until code with
        // access to the protected field makes it visible.
        carouselView.setVisibility(View.GONE);

        addImg = (ImageView) layout.findViewById(R.id.add_img);
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PublishActivity.class));
            }
        });

        editText = layout.findViewById(R.id.search_edit);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed, by returning true. Any other action
                // returns false so the editor's default handling still runs. The text goes under
                // the extra "key" and may be empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("key", editText.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Context mContext) {
        InitDatas();
    }

    //初始化adapter的数据源
    private void InitDatas() {
        // Fills five strings, "the Item is 0" through "the Item is 4".
        datas = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            datas.add("the Item is " + i);
        }
        // Arrays.asList gives a fixed-size list of five entries, so getCount returns 5 and any add
        // or remove would throw UnsupportedOperationException.
        banners = Arrays.asList(
                "http://gips2.baidu.com/it/u=195724436,3554684702&fm=3028&app=3028&f=JPEG&fmt=auto?w=1280&h=960",
                "http://gips3.baidu.com/it/u=1821127123,1149655687&fm=3028&app=3028&f=JPEG&fmt=auto?w=720&h=1280",
                "http://gips2.baidu.com/it/u=207216414,2485641185&fm=3028&app=3028&f=JPEG&fmt=auto?w=1280&h=720",
                "http://gips2.baidu.com/it/u=207216414,2485641185&fm=3028&app=3028&f=JPEG&fmt=auto?w=1280&h=720",
                "http://gips2.baidu.com/it/u=207216414,2485641185&fm=3028&app=3028&f=JPEG&fmt=auto?w=1280&h=720");
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_forum;
    }

    private class MyAdapter implements BannerView.Adapter {
        @Override
        public boolean isEmpty() {
            // Empty only when the list has no entries; with the five fixed entries this returns
            // false.
            return banners.size() <= 0;
        }

        @Override
        public View getView(final int position) {
            // The item is inflated with a null parent, so its root's layout params are not
            // resolved against any container here.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_banner, null);
            ImageView image = view.findViewById(R.id.image);
            // Glide loads the image asynchronously into the item. position must lie in
            // 0..getCount()-1, or banners.get throws.
            Glide.with(getActivity()).load(banners.get(position)).into(image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return banners.size();
        }
    }
}
