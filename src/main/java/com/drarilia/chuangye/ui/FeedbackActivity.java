/*
 * Sends the text typed in the content field, together with the stored user id, to the feedback
 * endpoint when the submit button is tapped. The server's info message is shown for every reply,
 * and the screen closes only when the reply code is 1.
 */
package com.drarilia.chuangye.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;

/**
 * Sends the user's feedback text; closes once the server accepts it.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentEdit;
    private Button submitBtn;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_feedback);
        initTob("意见反馈");
        contentEdit = (EditText) findViewById(R.id.content_edit);
        submitBtn = (Button) findViewById(R.id.submit_btn);
    }

    @Override
    protected void initActions() {
        super.initActions();
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text goes out as typed; an empty field is still sent and left for the server
                // to judge.
                submit(contentEdit.getText().toString());
            }
        });
    }

    private void submit(String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", sharedPreferencesDB.getUserId());
        params.put("content", content);
        new HttpUtil().req("cy/feedback/add").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                Toast.makeText(getApplicationContext(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                // Any other code keeps the screen open with the text in place, so the user can
                // edit and resend.
                if (object.getInt("code") == 1) {
                    finish();
                }
            }
        });
    }
}
