/*
 * Changes the signed-in user's password after checking the form on the device. The save button
 * runs the checks in order, and the first one that fails shows a toast and stops. update posts the
 * stored phone number as the account, together with the old and new passwords. On code 1 it clears
 * the stored user id and phone and sends the user to the login screen, so the new password has to
 * be used to sign in again.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONUtil;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.pwd_edit)
    EditText pwdEdit;
    @BindView(R.id.new_pwd_edit)
    EditText newPwdEdit;
    @BindView(R.id.sure_pwd_edit)
    EditText surePwdEdit;
    @BindView(R.id.update_pwd)
    Button updataBtn;
    @BindView(R.id.back_text)
    TextView backText;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        expandViewTouchDelegate(backText, 10, 10, 10, 10);
    }

    @Override
    protected void initActions() {
        super.initActions();
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Checks run old, new, then confirmation for emptiness before comparing. With new "abc"
        // and confirmation "abd", all three emptiness checks pass and the mismatch toast stops the
        // request.
        updataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "原密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(surePwdEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // String.equals is exact, with no trimming, so "abc " and "abc" count as
                // different; the confirmation is only compared here and is never sent.
                if (!newPwdEdit.getText().toString().equals(surePwdEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }


                update();
            }
        });

    }

    /**
     * The account sent is the stored phone number, not the user id.
     */
    public void update() {

        HashMap<String, Object> params = new HashMap<>();
        Toast.makeText(getApplicationContext(), sharedPreferencesDB.getPhone(), Toast.LENGTH_SHORT).show();
        params.put("account", sharedPreferencesDB.getPhone());
        params.put("password", pwdEdit.getText().toString());
        params.put("new_password", newPwdEdit.getText().toString());

        new HttpUtil().req("cy/user/changePassword").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                // Clearing the stored id and phone ends the local session; finish only marks this
                // screen to close, so starting LoginActivity afterwards still works.
                if (JSONUtil.parseObj(data).getInt("code") == 1) {
                    Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
                    sharedPreferencesDB.setUserId("");
                    sharedPreferencesDB.setPhone("");
                    finish();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(data).getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }


            // Network errors get only the callback's default handling; nothing on screen changes.
            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }
}
