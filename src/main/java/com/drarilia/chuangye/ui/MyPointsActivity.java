/*
 * Shows the user's point total and a list of point records split into income and expense tabs.
 * Each onResume clears both lists and requests the details for the user id in sharedPreferencesDB,
 * which LoginActivity writes after a successful login. The response fills countText and sorts
 * every record into one of the two lists by its type field. The tab labels swap which list the
 * single PointsRecoAdapter shows and restyle themselves through select, and the withdraw button is
 * hidden on entry.
 */
package com.drarilia.chuangye.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.adapter.PointsRecoAdapter;
import com.drarilia.chuangye.model.PointModel;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的积分界面
public class MyPointsActivity extends BaseActivity {

    @BindView(R.id.back_text)
    TextView backText;

    @BindView(R.id.huoqu_text)
    TextView huoquText;

    @BindView(R.id.zhichu_text)
    TextView zhichuText;

    @BindView(R.id.count_text)
    TextView countText;

    @BindView(R.id.tixian_btn)
    Button tixianBtn;

    @BindView(R.id.listview)
    ListView listView;

    private PointsRecoAdapter adapter;

    private List<PointModel> incomeList = new ArrayList<>();
    private List<PointModel> expenseList = new ArrayList<>();
    private int points;

    @Override
    protected void initData() {
        super.initData();
        // Created here because initViews attaches it to the list, so initData must run before
        // initViews.
        adapter = new PointsRecoAdapter(getApplicationContext());

    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_my_points);
        ButterKnife.bind(this);

        listView.setAdapter(adapter);
        // The income tab is the one shown first.
        adapter.setList(incomeList);

        tixianBtn.setVisibility(View.GONE);
        expandViewTouchDelegate(backText, 10, 10, 10, 10);

    }

    @Override
    protected void initActions() {
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        huoquText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles the labels first; the list swap and refresh then show this tab's
                // records.
                select(huoquText);
                adapter.setList(incomeList);
                adapter.notifyDataSetChanged();
            }
        });
        zhichuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(zhichuText);
                adapter.setList(expenseList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void select(TextView select) {
        // Both tabs are reset to 12 sp normal text first, then the chosen one gets 14 sp bold, so
        // only one label looks active.
        huoquText.setTextSize(12f);
        huoquText.setTypeface(null, Typeface.NORMAL);
        huoquText.setTextColor(getResources().getColorStateList(R.color.text8));
        zhichuText.setTextSize(12f);
        zhichuText.setTypeface(null, Typeface.NORMAL);
        zhichuText.setTextColor(getResources().getColorStateList(R.color.text8));

        select.setTextColor(getResources().getColorStateList(R.color.text_color));
        select.setTextSize(14f);
        select.setTypeface(null, Typeface.BOLD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the total and lists are reloaded when the user returns from
        // another screen.
        getData();
    }

    public void getData() {
        // Clearing before the request means a repeated resume rebuilds the lists instead of
        // appending duplicates.
        incomeList.clear();
        expenseList.clear();
        HashMap<String, Object> param = new HashMap<>();
        // The user id goes in the query string; the parameter map is sent empty.
        new HttpUtil().req("api/appUser/getPointsDetails?user_id=" + sharedPreferencesDB.getUserId()).res(param, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String body) {
                if (JSONUtil.parseObj(body).getInt("code") == 1) {

                    // Appending an empty string turns the int into a String; setText(int) would
                    // instead treat the number as a string resource id.
                    countText.setText(JSONUtil.parseObj(body).getInt("totalAdPoints") + "");

                    for (Object item : JSONUtil.parseObj(body).getJSONArray("points_details")) {
                        JSONObject object = JSONUtil.parseObj(item);
                        PointModel model = new PointModel();
                        model.id = object.getInt("id");
                        model.user_id = object.getInt("user_id");
                        model.points = object.getInt("points");
                        model.type = object.getStr("type");
                        model.source = object.getStr("source");
                        model.description = object.getStr("description");
                        model.created_at = object.getStr("created_at");
                        // Only an exact "income" type goes to the income list; any other type
                        // value is counted as expense.
                        if (model.type.equals("income")) {
                            incomeList.add(model);
                        } else {
                            expenseList.add(model);
                        }
                    }
                    // The list keeps showing the chosen tab's entries.
                    adapter.notifyDataSetChanged();
                } else {
                    // Unlike the login requests, this endpoint's error text is read from the
                    // message field.
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(body).getStr("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }
}
