/*
 * Shows the current user's posts in a list, reusing the project list's layout, with no tap action
 * on rows. Each onResume fetches the posts from the server into the shared list field and the
 * adapter built in initData. setEmpty then uses that field to choose between the list and the
 * empty placeholder, so a failed fetch keeps the last successful state on screen.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.adapter.MyStateAdapter;
import com.drarilia.chuangye.model.StateModel;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;
import java.util.List;

public class MyStateActivity extends BaseActivity {

    private MyStateAdapter adapter;

    @BindView(R.id.listview)
    ListView listView;


    @BindView(R.id.empty_box)
    RelativeLayout emptyBox;

    @Override
    protected void initData() {
        super.initData();
        adapter = new MyStateAdapter(getApplicationContext());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout of the project screen is reused, so it must contain both the listview and
        // empty_box ids bound above.
        setContentView(R.layout.activity_my_project);
        ButterKnife.bind(this);
        initTob("我的动态");

        listView.setAdapter(adapter);

    }

    @Override
    protected void initActions() {
        super.initActions();

    }


    @Override
    public void onResume() {
        super.onResume();
        getData();


    }

    /**
     * Stays null until a fetch succeeds; failures do not clear it.
     */
    private List<StateModel> list;

    private void getData() {

        HashMap<String, Object> params = new HashMap<>();
        // Same reply shape as the project list: code 1 means success, and "data" holds the array
        // of entries.
        new HttpUtil().req("cy/dynamic/myDynamic?user_id=" + sharedPreferencesDB.getUserId()).res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                if (object.getInt("code") == 1) {
                    Gson gson = new Gson();
                    list = gson.fromJson(JSONUtil.parseObj(data).getStr("data"), new TypeToken<List<StateModel>>() {
                    }.getType());

                    adapter.setList(list);
                    adapter.notifyDataSetChanged();

                    setEmpty();


                } else {
                    setEmpty();
                    Toast.makeText(getApplicationContext(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onError(String error) {
                super.onError(error);
                setEmpty();
            }
        });


    }

    /**
     * A null or empty list shows the placeholder; any entry shows the list.
     */
    private void setEmpty() {
        if (list == null || list.size() == 0) {
            emptyBox.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyBox.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
