/*
 * Lists the current user's collected projects and opens the detail screen for a tapped row. The
 * adapter is created in initData and handed to the ListView in initViews, so it must exist before
 * the views are set up. Each onResume requests the collection for the stored user id, and a
 * successful reply replaces the shared list field and the adapter's data. setEmpty runs after
 * every reply, success or not, to swap the list for the empty box when there is nothing to show.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.adapter.HomeAdapter;
import com.drarilia.chuangye.model.ProjectModel;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The projects the user has collected, reloaded each time the screen comes back.
 */
public class CollectActivity extends BaseActivity {

    private HomeAdapter adapter;
    private ListView listView;
    private RelativeLayout emptyBox;
    /**
     * Last list parsed from the server; row clicks read from it, and it stays null until the first
     * successful reply.
     */
    private List<ProjectModel> list;

    @Override
    protected void initData() {
        super.initData();
        adapter = new HomeAdapter(getApplicationContext());
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_my_project);
        initTob("我的收藏");
        listView = (ListView) findViewById(R.id.listview);
        emptyBox = (RelativeLayout) findViewById(R.id.empty_box);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initActions() {
        super.initActions();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), ProjectDetailActivity.class);
                // Index i maps straight into list because the adapter was given this same list;
                // the id goes out as a string extra.
                intent.putExtra("projectId", "" + list.get(i).id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show too, so no separate load in initViews is needed.
        getData();
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().req("cy/project/myCollect?user_id=" + sharedPreferencesDB.getUserId()).res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                if (object.getInt("code") == 1) {
                    list = new Gson().fromJson(object.getStr("data"), new TypeToken<List<ProjectModel>>() {
                    }.getType());
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // A code other than 1 keeps the previous list and only shows the server's info
                    // text.
                    Toast.makeText(getApplicationContext(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
                setEmpty();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // After a failed request the old list decides the view: before any success it is
                // null, so the empty box shows.
                setEmpty();
            }
        });
    }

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
