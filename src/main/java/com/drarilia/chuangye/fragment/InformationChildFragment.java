/*
 * Shows one news category as a pull-to-refresh list and opens the detail screen when a row is
 * tapped. initData reads the category id from the fragment arguments and creates the adapter that
 * initView attaches. Data is requested in onResume, so every return to the fragment reloads.
 * Pull-to-refresh clears the rows and reloads from page 1. Each response replaces list, and
 * setEmpty chooses between the list and the empty box.
 */
package com.drarilia.chuangye.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.adapter.InformationChildAdapter;
import com.drarilia.chuangye.model.InformationModel;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.ui.InformationDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationChildFragment extends BaseFragment {

    private List<InformationModel> list;
    private InformationChildAdapter adapter;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_box)
    RelativeLayout emptyBox;
    private String category;

    private boolean loadingMore = false;

    @Override
    protected void initView(View layout) {
        ButterKnife.bind(this, layout);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                // The item's id is passed under "id" as it is typed in the model. i indexes list,
                // which each load replaces.
                intent.putExtra("id", list.get(i).id);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to page 1 and clears the shown rows first. list is null until
                // the first response, hence the check.
                loadingMore = false;
                page = 1;
                if (null != list) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                getData();
            }
        });
    }

    @Override
    protected void initData(Context mContext) {
        adapter = new InformationChildAdapter(getActivity());
        // getArguments must be non-null here. If "category_id" is absent, getString returns null
        // and the query carries category_id=null.
        category = getArguments().getString("category_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so returning from the detail screen
        // refreshes the list.
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        // All parameters go into the path and the params map stays empty. For example, category
        // "3", page 1, pageSize 10 and user "7" give
        // cy/news/get?category_id=3&page=1&page_size=10&user_id=7.
        httpUtil.req("cy/news/get?category_id=" + category + "&page=" + page + "&page_size=" + pageSize + "&user_id=" + sharedPreferencesDB.getUserId())
                .res(params, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String body) {
                        // The "data" field is parsed directly, with no result-code check and no
                        // check that the fragment is still attached.
                        list = (new Gson()).fromJson(JSONUtil.parseObj(body).getStr("data"),
                                new TypeToken<List<InformationModel>>() {
                                }.getType());
                        if (loadingMore) {
                            loadingMore = false;
                            list.addAll(list);
                        } else {
                            // The spinner is stopped only on the path that is not loading more.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        setEmpty();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // After the default error handling, the spinner stops and the previous
                        // list decides the empty state.
                        super.onError(errorMsg);
                        swipeRefreshLayout.setRefreshing(false);
                        setEmpty();
                    }
                });
    }

    private void setEmpty() {
        // Only the ListView is hidden, not the refresh layout, so the pull gesture stays available
        // while the empty box shows.
        if (null == list || list.size() == 0) {
            emptyBox.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyBox.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_information_child;
    }
}
