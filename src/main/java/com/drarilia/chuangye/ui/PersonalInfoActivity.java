/*
 * Profile screen that loads the user's nickname, intro, sex and avatar on every resume and pushes
 * each edit back to the server. Every change ends in subject(): picking a photo through the base
 * class's selectPic, a nickname or intro returned by PersonalInfoEditActivity, or a tap on a sex
 * option. subject() always sends all five profile fields, taken from the shared name, content, sex
 * and singleImage state. That state was last filled by getData and then changed by the edit. A
 * successful update calls getData again, so the screen shows what the server stored.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.bumptech.glide.Glide;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.HashMap;

public class PersonalInfoActivity extends BaseSelectPicActivity {

    @BindView(R.id.nan_img)
    ImageView nanImg;
    @BindView(R.id.nv_img)
    ImageView nvImg;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.intro_text)
    TextView introText;
    @BindView(R.id.name_box)
    RelativeLayout nameBox;
    @BindView(R.id.intro_box)
    RelativeLayout introBox;
    @BindView(R.id.nan_box)
    RelativeLayout nanBox;
    @BindView(R.id.nv_box)
    RelativeLayout nvBox;
    /**
     * Used here as request codes and by PersonalInfoEditActivity as its result codes.
     */
    public static int REQUEST_NAME = 3;
    public static int REQUEST_INTRO = 4;
    /**
     * Holds the option shown as selected; getData replaces it with the server's value.
     */
    private String sex = "男";
    private String name;
    private String content;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        initTob("个人资料");
        type = 1;

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initActions() {
        super.initActions();
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPic();
            }
        });
        // Type 2 opens the editor in intro mode and type 1 in nickname mode; the current text goes
        // along so the field starts filled.
        introBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PersonalInfoEditActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("value", content);
                startActivityForResult(intent, REQUEST_INTRO);
            }
        });
        nameBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PersonalInfoEditActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", name);
                startActivityForResult(intent, REQUEST_NAME);
            }
        });

        // The chosen option gets unselect_img and the other gets select_img, the same pairing
        // getData uses for the stored sex; the change is sent at once.
        nanBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nanImg.setBackgroundResource(R.mipmap.unselect_img);
                nvImg.setBackgroundResource(R.mipmap.select_img);
                sex = "男";
                subject();
            }
        });

        nvBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nvImg.setBackgroundResource(R.mipmap.unselect_img);
                nanImg.setBackgroundResource(R.mipmap.select_img);
                sex = "女";
                subject();
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode is checked, not resultCode; null data, as when the editor closes
        // without saving, skips the update.
        if (requestCode == REQUEST_NAME) {
            if (data == null) {
                return;
            }

            name = data.getStringExtra("data");
            subject();
        } else if (requestCode == REQUEST_INTRO) {
            if (data == null) {
                return;
            }

            content = data.getStringExtra("data");
            subject();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        new HttpUtil().req("cy/user/getUserInfo?user_id=" + sharedPreferencesDB.getUserId()).res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                if (object.getInt("code") == 1) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    name = jsonObject.getStr("nickname");
                    content = jsonObject.getStr("content");
                    // Storing the server's image URL in singleImage means a later subject() sends
                    // the current avatar back along with the other fields.
                    singleImage = jsonObject.getStr("image");
                    nameText.setText(name);
                    introText.setText(content);
                    sex = jsonObject.getStr("sex");

                    // Any value other than "男", including "女", takes the second branch.
                    if (sex.equals("男")) {
                        nanImg.setBackgroundResource(R.mipmap.unselect_img);
                        nvImg.setBackgroundResource(R.mipmap.select_img);
                    } else {
                        nvImg.setBackgroundResource(R.mipmap.unselect_img);
                        nanImg.setBackgroundResource(R.mipmap.select_img);
                    }

                    Glide.with(getApplicationContext()).load(jsonObject.getStr("image")).into(headImg);
                } else {
                    Toast.makeText(PersonalInfoActivity.this, object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }


    @Override
    protected void subject() {
        super.subject();

        HashMap<String, Object> params = new HashMap<>();
        // The whole profile is sent each time, so the field that was not edited goes back with its
        // last loaded value.
        params.put("user_id", sharedPreferencesDB.getUserId());
        params.put("nickname", name);
        params.put("image", singleImage);
        params.put("content", content);
        params.put("sex", sex);

        new HttpUtil().req("cy/user/updateUserInfo").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONUtil.parseObj(data);
                if (object.getInt("code") == 1) {
                    // Reloading after success replaces the local fields with what the server
                    // stored.
                    getData();
                } else {
                    Toast.makeText(PersonalInfoActivity.this, object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
