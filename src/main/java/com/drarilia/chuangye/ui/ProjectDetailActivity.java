/*
 * Shows one project's details fetched from the server and lets a logged-in user like or collect
 * it. The project id comes from the launching intent. Each onResume calls getData, which requests
 * the detail with the current user id, parses the JSON reply into a ProjectModel and fills the
 * bound views. The like and collect buttons either open LoginActivity when no user id is stored or
 * call likeOrCancelLike. When that call succeeds it runs getData again, so the button images
 * follow the server's reply.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.model.ProjectModel;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;

public class ProjectDetailActivity extends BaseActivity {
    @BindView(R.id.imageview)
    ImageView imageView;
    @BindView(R.id.back_text)
    TextView backText;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.industry_text)
    TextView industry_text;
    @BindView(R.id.startup_funds_text)
    TextView startup_funds_text;
    @BindView(R.id.profit_ratio_text)
    TextView profit_ratio_text;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.username_text)
    TextView username_text;
    @BindView(R.id.see_text)
    TextView see_text;
    @BindView(R.id.time_text)
    TextView time_text;
    @BindView(R.id.phone_value_text)
    TextView phone_value_text;
    @BindView(R.id.wechat_value_text)
    TextView wechat_value_text;
    @BindView(R.id.qq_value_text)
    TextView qq_value_text;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.like_button)
    Button likeBtn;
    @BindView(R.id.collect_button)
    Button collectBtn;
    //projectID
    private String projectId;

    /**
     * Last project detail parsed in getData; replaced on each successful reply and otherwise left
     * as it was.
     */
    private ProjectModel model;

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before ButterKnife.bind, since binding looks the required views
        // up in the window and throws if any is missing.
        this.setContentView(R.layout.activity_project_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Id of the project to show, read from the "projectId" extra that the starting intent must
        // carry; both requests below send it in their query strings.
        projectId = getIntent().getStringExtra("projectId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not only once at creation, refreshes the page whenever it returns to the
        // front, for example after the user comes back from LoginActivity.
        getData();
    }

    @Override
    protected void initActions() {
        super.initActions();
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expandViewTouchDelegate(backText, 10, 10, 10, 10);
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both null and "" as not logged in, so either case opens
                // LoginActivity with type 1 instead of sending the request.
                if (TextUtils.isEmpty(sharedPreferencesDB.getUserId())) {
                    //去登录
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    //收藏
                    likeOrCancelLike(2);
                }
            }
        });
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(sharedPreferencesDB.getUserId())) {
                    //去登录
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    //点赞
                    likeOrCancelLike(1);
                }
            }
        });


    }


    private void getData() {
        // The map stays empty because the project and user ids travel in the query string.
        HashMap getMap = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.req("cy/project/detail?user_id=" + sharedPreferencesDB.getUserId() +
                "&project_id=" + projectId).res(getMap, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String respStr) {
                //响应报文为json格式
                JSONObject obj = JSONUtil.parseObj(respStr);
                // A code of 1 means success; for any other code the server's info text is shown as
                // a toast and the views keep their previous content.
                int code = obj.getInt("code");
                if (code == 1) {
                    //成功
                    String info = obj.getStr("data");
                    //赋值控件
                    Gson gson = new Gson();
                    model = gson.fromJson(info, ProjectModel.class);
                    titleText.setText(model.project_name);
                    // Appending "" yields a String, so setText shows the value as text; if the
                    // field is an int, a bare value would pick setText(int), which expects a
                    // resource id.
                    industry_text.setText(model.industry + "");//所属行业
                    startup_funds_text.setText(model.startup_funds + "");//启动资金
                    profit_ratio_text.setText(model.profit_ratio + "");//预计利润
                    phone_value_text.setText(model.phone_number);//电话
                    qq_value_text.setText(model.qq_number);
                    wechat_value_text.setText(model.wechat_number);
                    contentText.setText(model.project_details);//项目详情
                    time_text.setText(model.created_at);
                    see_text.setText("浏览  "+model.view);
                    username_text.setText(model.nickname);
                    // A null URL skips the Glide load, so the ImageView keeps whatever it showed
                    // before, such as the layout's default.
                    if (model.user_image != null) {
                        Glide.with(getApplicationContext())
                                .load(model.user_image)
                                .into(headImg);
                    }
                    if (model.project_image != null) {
                        Glide.with(getApplicationContext())
                                .load(model.project_image)
                                .into(imageView);//项目图片
                    }
                    // Only a value of exactly 1 selects the highlighted image; 0 or any other
                    // value falls back to the normal one, and is_collect below follows the same
                    // rule.
                    if (model.is_like == 1) {
                        likeBtn.setBackgroundResource(R.mipmap.info_like_h);
                    } else {
                        likeBtn.setBackgroundResource(R.mipmap.info_like_n);
                    }
                    if (model.is_collect == 1) {
                        collectBtn.setBackgroundResource(R.mipmap.detail_collect_h);
                    } else {
                        collectBtn.setBackgroundResource(R.mipmap.detail_collect_n);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), obj.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String e) {
                // Errors are left to CallBackImpl's default handling, and nothing on screen
                // changes here.
                super.onError(e);
            }
        });

    }


    /**
     * type is 1 for like and 2 for collect, matching the two button handlers. The same request is
     * sent whatever the current state, and the screen never flips the icon itself; it waits for
     * the refreshed detail.
     */
    private void likeOrCancelLike(int type) {

        HashMap getMap = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.req("cy/project/likeOrCancelLike?project_id=" + projectId +
                "&user_id=" + sharedPreferencesDB.getUserId() + "&type=" + type).res(getMap, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String respStr) {
                //响应报文为json格式
                JSONObject obj = JSONUtil.parseObj(respStr);
                int code = obj.getInt("code");
                if (code == 1) {
                    //状态成功，重新赋值控件
                    Toast.makeText(getApplicationContext(), obj.getStr("info"), Toast.LENGTH_SHORT).show();
                    // Refetching the detail brings new is_like and is_collect values and redraws
                    // both buttons and the view count from the server's state.
                    getData();
                } else {
                    Toast.makeText(getApplicationContext(), obj.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
            }
        });
    }
}
