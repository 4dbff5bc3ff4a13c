/*
 * Handles sign-in and sign-up on one form: skipText switches the mode, and the check image or
 * agText toggles the agreement flag that must be set before anything is sent. The main button
 * validates the account and password, then posts both to the login or register endpoint through
 * HttpUtil. A successful login saves the returned id and account in sharedPreferencesDB, then
 * opens MainActivity or just closes, depending on the type extra. The policy labels open
 * WebViewActivity, and skipLoginText goes straight to MainActivity.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;

//登录界面
public class LoginActivity extends BaseActivity {

    @BindView(R.id.skip_text)
    TextView skipText;

    @BindView(R.id.login_text)
    TextView loginText;

    @BindView(R.id.phone_edit)
    EditText phoneEdit;

    @BindView(R.id.pwd_edit)
    EditText pwdEdit;

    @BindView(R.id.login_check)
    ImageView checkImg;

    @BindView(R.id.login_protocol)
    TextView protocolText;

    @BindView(R.id.login_yin)
    TextView yinText;

    @BindView(R.id.login_ag)
    TextView agText;

    @BindView(R.id.skip_login_Text)
    TextView skipLoginText;

    /**
     * Mode flag: false makes the main button log in, true makes it register; only skipText flips
     * it.
     */
    boolean isRegister = false;

    /**
     * Agreement flag; it starts false, so every submit is refused until the check image or agText
     * has been tapped an odd number of times.
     */
    boolean isCheck = false;

    private int type = 0;

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the binder looks each view up in the
        // window's decor view; binding earlier would not find the required views.
        ButterKnife.bind(this);

    }

    @Override
    protected void initActions() {
        // The listeners below use the bound fields, so this must run after initViews has bound
        // them.
        super.initActions();
        skipLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // finish drops the login screen, so Back from MainActivity does not return to it.
                finish();
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode and relabels both views; for example the first tap sets
                // isRegister true, so skipText offers a way back to login and the main button
                // reads as register.
                isRegister = !isRegister;
                if (!isRegister) {
                    skipText.setText("注册");
                    loginText.setText("登录");
                } else {
                    skipText.setText("已有账号，点击登录");
                    loginText.setText("注册");
                }
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty account, empty
                // password, then the agreement flag. Only when all three pass does the current
                // mode pick the request.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isCheck) {
                    Toast.makeText(getApplicationContext(), "请阅读用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isRegister) {
                    login();
                } else {
                    register();
                }
            }
        });

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both policy labels open WebViewActivity with a title and a URL from a string
                // resource; this one uses app_user and the next uses app_agreement.
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", getApplicationContext().getString(R.string.app_user));
                startActivity(intent);
            }
        });

        yinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", getApplicationContext().getString(R.string.app_agreement));
                startActivity(intent);
            }
        });
        checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the same flag as agText and swaps the image, so both views act as one
                // toggle.
                isCheck = !isCheck;
                if (isCheck) {
                    checkImg.setBackgroundResource(R.mipmap.unselect_img);
                } else {
                    checkImg.setBackgroundResource(R.mipmap.select_img);
                }
            }
        });
        agText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                if (isCheck) {
                    checkImg.setBackgroundResource(R.mipmap.unselect_img);
                } else {
                    checkImg.setBackgroundResource(R.mipmap.select_img);
                }
            }
        });
    }

    /**
     * On success (code 1) this only shows a toast and stays on screen. isRegister stays true, so
     * another click registers again.
     */
    public void register() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("account", phoneEdit.getText().toString());
        param.put("password", pwdEdit.getText().toString());
        // Account and password are sent as a two-entry map; a response code of 1 means success,
        // and any other code shows the server's info field as a toast.
        new HttpUtil().req("cy/user/register").res(param, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String body) {
                if (JSONUtil.parseObj(body).getInt("code") == 1) {
                    Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(body).getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * Posts the same two fields to the login endpoint; on code 1 it saves the user and leaves this
     * screen, otherwise it toasts the info field.
     */
    public void login() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("account", phoneEdit.getText().toString());
        param.put("password", pwdEdit.getText().toString());
        new HttpUtil().req("cy/user/login").res(param, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String body) {
                if (JSONUtil.parseObj(body).getInt("code") == 1) {
                    JSONObject object = JSONUtil.parseObj(body).getJSONObject("data");
                    // The id and account are stored before leaving, so later screens see this
                    // user; MyPointsActivity, for one, builds its request from getUserId.
                    sharedPreferencesDB.setUserId(object.getStr("id"));
                    sharedPreferencesDB.setPhone(object.getStr("account"));
                    startManActivity();
                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(body).getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    private long exitTime;

    //0 跳转至首页
    //1 直接关闭
    private void startManActivity() {
        // Any type other than 1 opens MainActivity. finish runs in both cases, so with type 1 the
        // user lands back on the screen that started this one.
        if (type != 1) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        finish();
    }
}
