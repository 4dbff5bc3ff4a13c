/*
 * Shows one news item. initData reads the id extra; initViews finds the text and image views and
 * then requests the item for that id and the stored user. A code of 1 fills the title, the time
 * line and the body from the parsed model, while any other code only shows the server's info text.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.model.InformationModel;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;

/**
 * One news article, loaded by the int extra "id".
 */
public class InformationDetailActivity extends BaseActivity {

    private int id;
    private TextView titleText, timeText, contentText;
    private ImageView imageView;

    @Override
    protected void initData() {
        super.initData();
        // Without the extra the id is 0, and that 0 is still sent in the request.
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_information_detail);
        initTob("资讯详情");
        titleText = (TextView) findViewById(R.id.news_title_text);
        timeText = (TextView) findViewById(R.id.time_text);
        contentText = (TextView) findViewById(R.id.content_text);
        imageView = (ImageView) findViewById(R.id.imageview);
        // Called only after the views are found, because the reply handler writes into them.
        getData();
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().req("cy/news/detail?id=" + id + "&user_id=" + sharedPreferencesDB.getUserId()).res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                if (object.getInt("code") == 1) {
                    InformationModel model = new Gson().fromJson(object.getStr("data"), InformationModel.class);
                    titleText.setText(model.title);
                    // Joins created_at, a label and the view count into one line, so a missing
                    // field shows up as the text null.
                    timeText.setText(model.created_at + "  浏览 " + model.view);
                    contentText.setText(model.content);
                    // The image view keeps its layout visibility unless the image field holds a
                    // string containing "http"; only then is it shown and loaded with Glide.
                    if (model.image != null && model.image.contains("http")) {
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(model.image).into(imageView);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
