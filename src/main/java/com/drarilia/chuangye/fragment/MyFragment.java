/*
 * Shows the user's profile page: a header with nickname, avatar, points and collection count, and
 * rows that open other screens. Most rows first read the stored user id and send a signed-out user
 * to the login screen instead; feedback and settings open without that check. Profile data is
 * fetched again on every resume while a user id is stored, so changes made on other screens appear
 * on return. Logout asks for confirmation, clears the stored phone and user id, and starts the
 * splash screen.
 */
package com.drarilia.chuangye.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.bumptech.glide.Glide;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.db.SharedPreferencesDB;
import com.drarilia.chuangye.dialog.HintDialog;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.ui.CollectActivity;
import com.drarilia.chuangye.ui.FeedbackActivity;
import com.drarilia.chuangye.ui.LoginActivity;
import com.drarilia.chuangye.ui.MyPointsActivity;
import com.drarilia.chuangye.ui.MyProjectActivity;
import com.drarilia.chuangye.ui.MyStateActivity;
import com.drarilia.chuangye.ui.PersonalInfoActivity;
import com.drarilia.chuangye.ui.SettingActivity;
import com.drarilia.chuangye.ui.SplashActivity;

import java.util.HashMap;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {
    @BindView(R.id.project_box)
    RelativeLayout projectBox;
    @BindView(R.id.state_box)
    RelativeLayout stateBox;
    @BindView(R.id.feed_box)
    RelativeLayout feedBox;
    @BindView(R.id.setting_box)
    RelativeLayout settingBox;
    @BindView(R.id.update_box)
    LinearLayout updateBox;
    @BindView(R.id.collect_box)
    RelativeLayout collectBox;
    @BindView(R.id.point_box)
    RelativeLayout pointBox;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.point_text)
    TextView pointText;
    @BindView(R.id.collect_text)
    TextView collectText;
    @BindView(R.id.logout_btn)
    Button logoutBtn;

    @Override
    protected int initLayout() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // Tapping the name acts only when signed out, opening login; when signed in it does
        // nothing.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sharedPreferencesDB is inherited; an empty or null id counts as signed out.
                String userId = sharedPreferencesDB.getUserId();
                if(TextUtils.isEmpty(userId)){
                    gotoLogin();
                }
            }
        });
        // Same gate as the other protected rows: an empty user id opens login, otherwise the
        // points screen.
        pointBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = sharedPreferencesDB.getUserId();
                if(TextUtils.isEmpty(userId)){
                    gotoLogin();
                }else {
                    startActivity(new Intent(getActivity(), MyPointsActivity.class));
                }

            }
        });
        collectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = sharedPreferencesDB.getUserId();
                if(TextUtils.isEmpty(userId)){
                    gotoLogin();
                }else {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }

            }
        });
        updateBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = sharedPreferencesDB.getUserId();
                if(TextUtils.isEmpty(userId)){
                    gotoLogin();
                }else {
                    startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                }

            }
        });
        projectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = sharedPreferencesDB.getUserId();
                if(TextUtils.isEmpty(userId)){
                    gotoLogin();
                }else {
                    startActivity(new Intent(getActivity(), MyProjectActivity.class));
                }

            }
        });
        stateBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = sharedPreferencesDB.getUserId();
                if(TextUtils.isEmpty(userId)){
                    gotoLogin();
                }else {
                    startActivity(new Intent(getActivity(), MyStateActivity.class));
                }

            }
        });
        // Feedback and settings skip the sign-in check.
        feedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }
        });
        settingBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        // Logout uses OnMultiClickListener and onMultiClick instead of the plain click listener
        // the other rows use.
        logoutBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                HintDialog dialog =  new HintDialog(getActivity(), R.style.dialog,"是否退出登录？");
                dialog.setListener(new HintDialog.DialogClickLisener() {
                    @Override
                    public void positive() {
                        // Setting phone and user id to empty strings is what makes every later
                        // getUserId check in this class read as signed out.
                        SharedPreferencesDB instance = SharedPreferencesDB.getInstance(getActivity());
                        instance.setPhone("");
                        instance.setUserId("");
                        // Starts the splash screen; the current activity is not finished here.
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                    }

                    @Override
                    public void nativee() {

                    }
                });
                dialog.show();

            }
        });

    }

    private void gotoLogin() {
        Intent intent =new Intent(getActivity(), LoginActivity.class);
        // Passes type 1 to the login screen, the same extra StateChildFragment sends.
        intent.putExtra("type",1);
        startActivity(intent);
    }

    /**
     * Nothing loads here; loading is in onResume so it repeats each time the page returns.
     */
    @Override
    protected void initData(Context mContext) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Signed-out users get no request, so the header keeps what the layout or an earlier load
        // put there.
        String userId = sharedPreferencesDB.getUserId();
        if(!TextUtils.isEmpty(userId)) {
            getData();
        }

    }
    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        HttpUtil httpUtil = new HttpUtil();
        // The user id goes in the query string; params stays empty.
        httpUtil.req("cy/user/getUserInfo?user_id="+sharedPreferencesDB.getUserId()).res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String result) {
                // Drops replies that arrive after the fragment has left its activity, since the
                // toast and Glide both need it.
                if(getActivity() == null){
                    return;
                }
                JSONObject object = JSONUtil.parseObj(result);
                int code = object.getInt("code");
                // Only code 1 counts as success; any other code shows the server's info text.
                if(code == 1){
                    JSONObject data = object.getJSONObject("data");
                    // Joining with "" turns a missing value into the text "null" instead of
                    // passing null to setText.
                    pointText.setText(""+data.getStr("point"));
                    collectText.setText(""+data.getStr("my_collect"));
                    String nickname =data.getStr("nickname");
                    // An empty nickname leaves the current name text unchanged.
                    if(!TextUtils.isEmpty(nickname)){
                        nameText.setText(nickname);
                    }
                    // The avatar is loaded only when an image address is present; otherwise the
                    // previous image stays.
                    if(!TextUtils.isEmpty(data.getStr("image"))){
                        Glide.with(getActivity()).load(data.getStr("image")).into(headImg);
                    }
                }else {
                    Toast.makeText(getActivity(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorInfo) {
                // Errors go only to the base handler, so the header keeps its previous values.
                super.onError(errorInfo);
            }
        });
    }

}
