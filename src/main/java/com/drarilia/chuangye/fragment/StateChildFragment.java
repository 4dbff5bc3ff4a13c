/*
 * Shows a pull-to-refresh list of posts fetched page by page from the server, filtered by a type
 * read from the fragment's arguments and by a keyword. initData must run before initView, because
 * initView hands the adapter created in initData to the list and sets its like callback on it.
 * Each resume and each successful like starts a fresh fetch, and the returned page replaces the
 * adapter's list. Tapping like needs a stored user id; without one the login screen opens instead.
 */
package com.drarilia.chuangye.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.drarilia.chuangye.adapter.StateAdapter;
import com.drarilia.chuangye.model.StateModel;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.ui.LoginActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 状态列表
 */
public class StateChildFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.empty_box)
    RelativeLayout emptyBox;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private StateAdapter adapter;
    /**
     * Never reassigned in this class, so every request sends keyword= with no value.
     */
    private String keyword = "";
    /**
     * Read from the arguments under "type", default 0, and sent with every fetch.
     */
    private int type ;
    private boolean loadingMore = false;
    /**
     * Latest fetched page; null until the first success, which setEmpty treats as empty.
     */
    private List<StateModel> list;

    @Override
    protected int initLayout() {
        return R.layout.fragment_information_child;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The adapter comes from initData and must already exist here.
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 1 and clears the shown rows right away,
                // so old items are not shown while loading.
                loadingMore = false;
                page = 1;
                if(list != null){
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                getData();
            }
        });
        adapter.setListener(new StateAdapter.OnClickLisener() {
            @Override
            public void click(int position) {
                // Likes require a stored user id; otherwise the login screen opens with type 1.
                String userId = sharedPreferencesDB.getUserId();
                if(TextUtils.isEmpty(userId)){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }else {
                    likeOrCancelLike(position);
                }

            }
        });
    }

    private void likeOrCancelLike(int position) {
        HashMap<String, Object> params = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        // Uses the id of the row at the tapped position, so list must still hold the rows the
        // adapter is showing.
        httpUtil.req("cy/dynamic/likeOrCancelLike?dynamic_id="+list.get(position).id
                +"&user_id="+sharedPreferencesDB.getUserId()).res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                if(getActivity() == null){
                    return;
                }
                JSONObject object = JSONUtil.parseObj(result);
                int code = object.getInt("code");
                if(code == 1){
                    Toast.makeText(getActivity(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                    // Fetches again to show the new like state; page is not changed, so the same
                    // page is reloaded.
                    getData();
                }else {
                    Toast.makeText(getActivity(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
            }
        });
    }

    @Override
    protected void initData(Context mContext) {
        // getArguments() must not be null, so this fragment has to be created with a Bundle.
        type = getArguments().getInt("type",0);
        adapter = new StateAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, including the first time the page is shown.
        getData();
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        // All filters travel in the query string; for example, page 1, type 0 and the empty
        // keyword give ...&page=1&...&keyword=&type=0.
        httpUtil.req("cy/dynamic/get?user_id="+sharedPreferencesDB.getUserId()
                +"&page="+page+"&page_size="+pageSize
                +"&keyword="+keyword+"&type="+type).res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                if(getActivity() == null){
                    return;
                }
                JSONObject object = JSONUtil.parseObj(result);
                int code = object.getInt("code");
                if(code == 1){
                    // The data field is parsed into a new list that replaces the previous one.
                    list = new Gson().fromJson(JSONUtil.parseObj(result).getStr("data"),
                            new TypeToken<List<StateModel>>() {}.getType());
                    if(loadingMore){
                        loadingMore = false;
                        list.addAll(list);
                    }else {
                       // Stops the refresh spinner once the new page has arrived.
                       swipeRefreshLayout.setRefreshing(false);
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    setEmpty();
                }else {
                    // On a failure code the old list stays, so the empty view reflects the
                    // previous result.
                    swipeRefreshLayout.setRefreshing(false);
                    setEmpty();
                    Toast.makeText(getActivity(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
                // On a network error the spinner stops and the previous list stays on screen.
                swipeRefreshLayout.setRefreshing(false);
                setEmpty();
            }
        });
    }
    private void setEmpty() {
        // Null and size 0 both show the empty box and hide the list.
        if (list == null || list.size() == 0) {
            emptyBox.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyBox.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
