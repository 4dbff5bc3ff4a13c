/*
 * Shows the home list of projects: a three-tab dropdown filter (industry, startup funds, profit
 * ratio) sits above a pull-to-refresh list, below the inherited search header. initView builds the
 * three option lists and the content list in code, hands them to the DropDownMenu, then requests
 * the three option lists and the first page of projects. Picking an option stores its name in a
 * filter field and calls getData, which sends every stored filter with the current page. Each
 * successful response replaces list and the adapter content, and setEmpty then swaps between the
 * list and the empty box. initView attaches homeAdapter, which initData creates, so the list gets
 * a working adapter only if initData has already run.
 */
package com.drarilia.chuangye.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.adapter.GirdDropDownAdapter;
import com.drarilia.chuangye.adapter.HomeAdapter;
import com.drarilia.chuangye.model.LabelModel;
import com.drarilia.chuangye.model.ProjectModel;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.ui.ProjectDetailActivity;
import com.drarilia.chuangye.utils.PhoneUtil;
import com.drarilia.chuangye.view.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseSearchFragment {
    ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.empty_box)
    RelativeLayout emptyBox;

    private List<ProjectModel> list;
    private HomeAdapter homeAdapter;

    /**
     * The tab titles are passed alongside popupViews, which is filled in the same order: industry,
     * then funds, then ratio.
     */
    private String[] headers = {"行业分类", "启动资金", "利润比例"};
    private List<View> popupViews = new ArrayList<>();

    private GirdDropDownAdapter industryAdapter;//行业
    /**
     * Each option list is null until its request succeeds, and it is the same list handed to its
     * adapter, so a clicked position indexes both.
     */
    private List<LabelModel> industryList;
    private GirdDropDownAdapter startupFundsAdapter;//启动资金
    private List<LabelModel> startupFundsList;
    private GirdDropDownAdapter ratioAdapter;//利润比例
    private List<LabelModel> ratioList;

    /**
     * Filter values sent by getData. Each stays null until an option is chosen, and each holds the
     * option's name rather than an id.
     */
    private String industry;//行业
    private String startup_funds;//启动资金
    private String profit_ratio;//利润比例
    private String keyword;//关键词

    /**
     * Refresh resets this to false. While it is false, a successful load stops the refresh
     * spinner.
     */
    private boolean loadingMore = false;

    @Override
    protected void initView(View layout) {
        super.initView(layout);
        ButterKnife.bind(this, layout);

        //init  startupFundsAdapter
        final ListView startupFundsView = new ListView(getActivity());
        startupFundsAdapter = new GirdDropDownAdapter(getActivity());
        startupFundsView.setDividerHeight(0);
        startupFundsView.setAdapter(startupFundsAdapter);
        startupFundsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click marks the row, shows the option's name on the open tab, closes the
                // menu, stores the name as the filter value and reloads.
                startupFundsAdapter.setCheckItem(position);
                dropDownMenu.setTabText(startupFundsList.get(position).name);
                dropDownMenu.closeMenu();

                startup_funds = startupFundsList.get(position).name;
                getData();
            }
        });

        //init  ratioAdapter
        final ListView ratioView = new ListView(getActivity());
        ratioAdapter = new GirdDropDownAdapter(getActivity());
        ratioView.setDividerHeight(0);
        ratioView.setAdapter(ratioAdapter);
        ratioView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ratioAdapter.setCheckItem(position);
                dropDownMenu.setTabText(ratioList.get(position).name);
                dropDownMenu.closeMenu();

                profit_ratio = ratioList.get(position).name;
                getData();
            }
        });

        //init  industryAdapter
        final ListView industryView = new ListView(getActivity());
        industryAdapter = new GirdDropDownAdapter(getActivity());
        industryView.setDividerHeight(0);
        industryView.setAdapter(industryAdapter);
        // Views are added in header order (industry, funds, ratio), even though industryView is
        // created last.
        popupViews.add(industryView);
        popupViews.add(startupFundsView);
        popupViews.add(ratioView);

        industryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                industryAdapter.setCheckItem(position);
                dropDownMenu.setTabText(industryList.get(position).name);
                dropDownMenu.closeMenu();

                industry = industryList.get(position).name;
                getData();
            }
        });

        // The content area is built in code: a SwipeRefreshLayout wrapping a ListView, both
        // filling their parent.
        swipeRefreshLayout = new SwipeRefreshLayout(getActivity());
        swipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The order matters: ListView.setDivider resets the divider height, to 0 for a null
        // drawable, so the 10dp gap must be set afterwards to survive.
        listView.setDivider(null);
        listView.setDividerHeight(PhoneUtil.dip2px(10));
        swipeRefreshLayout.addView(listView);

        //init dropdownview
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, swipeRefreshLayout);
        // The three option requests run independently and may complete in any order. Each fills
        // only its own list and adapter.
        getStartupFunds();
        getIndustry();
        getProfitRatio();

        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                // The id becomes a string by concatenation, so for example 42 is sent as "42". i
                // indexes list, which each load replaces.
                intent.putExtra("projectId", "" + list.get(i).id);
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and clears the shown rows before reloading. list is
                // null before the first success, hence the check.
                loadingMore = false;
                page = 1;
                if (null != list) {
                    list.clear();
                    homeAdapter.notifyDataSetChanged();
                }
                getData();
            }
        });

        // Loads the first project page with all filters still null.
        getData();
    }

    @Override
    protected void initData(Context mContext) {
        super.initData(mContext);
        homeAdapter = new HomeAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getStartupFunds() {
        Map<String, Object> params = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.req("cy/project/getStartupFunds")
                .res(params, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String body) {
                        // The response can arrive after the fragment has left its activity.
                        // getActivity is then null and the callback returns before touching views
                        // or building a Toast.
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jsonObject = JSONUtil.parseObj(body);
                        // A code of 1 means success, and the "data" field is parsed into label
                        // models. Any other code shows the server's "info" text.
                        if (jsonObject.getInt("code") == 1) {
                            startupFundsList = (new Gson()).fromJson(JSONUtil.parseObj(body).getStr("data"),
                                    new TypeToken<List<LabelModel>>() {
                                    }.getType());
                            startupFundsAdapter.setList(startupFundsList);
                            startupFundsAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Errors only go to the CallBackImpl default, so the dropdown keeps
                        // whatever options it had.
                        super.onError(errorMsg);
                    }
                });
    }

    private void getIndustry() {
        Map<String, Object> params = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.req("cy/project/getIndustry")
                .res(params, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String body) {
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jsonObject = JSONUtil.parseObj(body);
                        if (jsonObject.getInt("code") == 1) {
                            industryList = (new Gson()).fromJson(JSONUtil.parseObj(body).getStr("data"),
                                    new TypeToken<List<LabelModel>>() {
                                    }.getType());
                            industryAdapter.setList(industryList);
                            industryAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                    }
                });
    }

    private void getProfitRatio() {
        Map<String, Object> params = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.req("cy/project/getProfitRatio")
                .res(params, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String body) {
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jsonObject = JSONUtil.parseObj(body);
                        if (jsonObject.getInt("code") == 1) {
                            ratioList = (new Gson()).fromJson(JSONUtil.parseObj(body).getStr("data"),
                                    new TypeToken<List<LabelModel>>() {
                                    }.getType());
                            ratioAdapter.setList(ratioList);
                            ratioAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                    }
                });
    }

    /**
     * Every call sends all four filter values along with the page. A page_size of 1000 lets one
     * page hold up to 1000 projects.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 1000);
        params.put("industry", industry);
        params.put("startup_funds", startup_funds);
        params.put("profit_ratio", profit_ratio);
        params.put("keyword", keyword);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.req("cy/project/get")
                .res(params, new HttpUtil.CallBackImpl() {
                    @Override
                    public void onSuccess(String body) {
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jsonObject = JSONUtil.parseObj(body);
                        if (jsonObject.getInt("code") == 1) {
                            // Each successful response replaces list with a freshly parsed one
                            // rather than merging into the old one.
                            list = (new Gson()).fromJson(JSONUtil.parseObj(body).getStr("data"),
                                    new TypeToken<List<ProjectModel>>() {
                                    }.getType());
                            if (loadingMore) {
                                loadingMore = false;
                                list.addAll(list);
                            } else {
                                // On success the refresh spinner is stopped only on the path
                                // that is not loading more.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Both branches end here: the adapter gets the new list, and setEmpty
                            // decides which view shows.
                            homeAdapter.setList(list);
                            homeAdapter.notifyDataSetChanged();
                            setEmpty();
                        } else {
                            // On a non-1 code the spinner stops and list keeps its previous value,
                            // which setEmpty then judges.
                            swipeRefreshLayout.setRefreshing(false);
                            setEmpty();
                            Toast.makeText(getActivity(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        // Network errors follow the same path: the spinner stops and the previous
                        // list decides the empty state.
                        swipeRefreshLayout.setRefreshing(false);
                        setEmpty();
                    }
                });
    }

    private void setEmpty() {
        // When list is null or has no rows, the empty box shows and the whole refresh layout is
        // hidden, so the pull gesture is unavailable until a later load fills the list.
        if (null == list || list.size() == 0) {
            emptyBox.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            emptyBox.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home;
    }
}
