/*
 * Lists the current user's projects and opens a project's detail screen when a row is tapped. Each
 * onResume fetches the list again from the server and hands it to an adapter built in initData.
 * initViews attaches that adapter to the list, so initData has to run first. The list field shared
 * by the fetch, the click handler and setEmpty holds the last successful result and decides
 * whether the list or the empty placeholder is shown.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import com.drarilia.chuangye.adapter.MyProjectAdapter;
import com.drarilia.chuangye.model.ProjectModel;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;
import java.util.List;

public class MyProjectActivity extends BaseActivity {

    /**
     * Built once; every later fetch refills this same instance instead of creating a new one.
     */
    private MyProjectAdapter adapter;


    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.empty_box)
    RelativeLayout emptyBox;

    @Override
    protected void initData() {
        super.initData();
        adapter = new MyProjectAdapter(getApplicationContext());
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_my_project);
        ButterKnife.bind(this);
        initTob("我的项目");

        listView.setAdapter(adapter);

    }

    @Override
    protected void initActions() {
        super.initActions();

        // Row position i indexes list, the same object given to the adapter, so rows and entries
        // stay aligned; "" + id makes the extra a String under the key "projectId".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), ProjectDetailActivity.class);
                intent.putExtra("projectId", "" + list.get(i).id);
                startActivity(intent);
            }
        });

    }


    /**
     * Refetching here means returning from a detail screen shows current data, not a stale copy.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();


    }

    /**
     * Null until the first successful fetch; a failed fetch leaves the previous value in place.
     */
    List<ProjectModel> list;

    private void getData() {

        HashMap<String, Object> params = new HashMap<>();
        // The user id travels in the query string, so the params map is sent empty.
        new HttpUtil().req("cy/project/myProject?user_id=" + sharedPreferencesDB.getUserId()).res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                // Only code 1 counts as success; the "data" member is then turned by Gson into a
                // typed ProjectModel list.
                if (object.getInt("code") == 1) {
                    Gson gson = new Gson();
                    list = gson.fromJson(JSONUtil.parseObj(data).getStr("data"), new TypeToken<List<ProjectModel>>() {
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
     * Empty means null or size 0: a reply of [] shows the placeholder and hides the list, while
     * one entry does the reverse.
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
