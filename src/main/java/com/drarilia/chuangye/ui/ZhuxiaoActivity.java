/*
 * Deletes the user's account. The button opens a confirmation dialog, and only its positive choice
 * sends the stored user id to the cancel endpoint. The server's info text is shown for every
 * reply. With code 1 the stored id and phone are cleared, login opens, and this screen closes.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.dialog.HintDialog;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;

/**
 * Account removal: after confirmation the server deletes the account, the stored user is
 * cleared and login opens.
 */
public class ZhuxiaoActivity extends BaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_zhuxiao);
        initTob("注销账号");
    }

    @Override
    protected void initActions() {
        super.initActions();
        findViewById(R.id.zhuxiao_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintDialog dialog = new HintDialog(ZhuxiaoActivity.this, R.style.dialog, "确定注销账号吗？");
                dialog.setListener(new HintDialog.DialogClickLisener() {
                    @Override
                    public void positive() {
                        cancelAccount();
                    }

                    @Override
                    public void nativee() {
                    }
                });
                dialog.show();
            }
        });
    }

    private void cancelAccount() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", sharedPreferencesDB.getUserId());
        new HttpUtil().req("cy/user/cancel").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                Toast.makeText(getApplicationContext(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                if (object.getInt("code") == 1) {
                    // An empty stored user id is what the launcher's isEmpty check reads as logged
                    // out, so the next launch goes to login as well.
                    sharedPreferencesDB.setUserId("");
                    sharedPreferencesDB.setPhone("");
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    // Closing keeps the back key from returning to this screen for an account that
                    // is gone.
                    finish();
                }
            }
        });
    }
}
