/*
 * Runs the publish screen, which posts either a project or a short status update depending on
 * which of two tabs is showing. initViews sets the layout, binds the views and wires the image
 * grid, and initActions attaches the tab, picker and publish handlers. The industry, startup-funds
 * and profit-ratio fields are filled by fetching a label list from the server and showing it in a
 * bottom dialog. Chosen pictures come back through image(). The publish handler checks the visible
 * form, then calls addState or subject, which close the screen only when the server answers code
 * 1.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.adapter.ImageAdapter;
import com.drarilia.chuangye.dialog.SelectDialog;
import com.drarilia.chuangye.model.LabelModel;
import com.drarilia.chuangye.request.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on BaseSelectPicActivity for selectPic, for the inherited fields type, single and
 * singleImage, and for the image and subject hooks that are overridden here.
 */
public class PublishActivity extends BaseSelectPicActivity {
    /**
     * Indicator strip under the project tab; selectTab paints it to mark that tab active and
     * paints it white otherwise.
     */
    @BindView(R.id.protect_view)
    View projectView;
    @BindView(R.id.state_view)
    View stateView;

    @BindView(R.id.cancel_text)
    TextView cancelText;
    @BindView(R.id.publish_text)
    TextView publishText;

    @BindView(R.id.title_edit)
    EditText titleEdit;
    /**
     * Industry, startup funds and ratio are TextViews, not EditTexts: their text comes only from
     * the server-backed selection dialogs.
     */
    @BindView(R.id.industry_edit)
    TextView industryEdit;
    @BindView(R.id.initial_capital_edit)
    TextView initialCapitalEdit;
    @BindView(R.id.ratio_edit)
    TextView ratioEdit;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.qq_edit)
    EditText qqEdit;
    @BindView(R.id.wechat_edit)
    EditText wechatEdit;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.state_content_edit)
    EditText stateContentEdit;

    @BindView(R.id.cover_image)
    ImageView coverImage;
    @BindView(R.id.state_cover_image)
    ImageView stateCoverImage;
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * After any tab tap exactly one of projectBox and stateBox is visible, and both image() and
     * the publish handler pick their branch from stateBox visibility.
     */
    @BindView(R.id.project_box)
    LinearLayout projectBox;
    @BindView(R.id.state_box)
    LinearLayout stateBox;

    @BindView(R.id.protect_text)
    TextView projectText;
    @BindView(R.id.state_text)
    TextView stateText;

    private ImageAdapter imageAdapter;
    /**
     * Comma-joined status images sent as the images field; empty until the first pick, then for
     * example "a.jpg" and, after a second pick, "a.jpg,b.jpg".
     */
    private String uploadImgs = "";

    /**
     * Backing list shared with the grid adapter; image() inserts each new picture at index 0, so
     * it runs newest first, the reverse of uploadImgs.
     */
    private List<String> uploadImages = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before ButterKnife.bind, because every bound view is looked up as
        // required and binding fails if it is absent.
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);

        // Sets the inherited type field to 2 before any picture can be picked.
        type = 2;
        // Seeds the list with one entry; since image() always inserts at index 0, this entry stays
        // at the end of the list.
        uploadImages.add("1");
        imageAdapter = new ImageAdapter(getApplicationContext(), uploadImages);
        gridView.setAdapter(imageAdapter);
        // Tapping the adapter's add entry opens the same inherited picker as the cover images.
        imageAdapter.setListener(new ImageAdapter.OnClickLisener() {
            @Override
            public void addImg() {
                selectPic();
            }
        });
    }

    @Override
    protected void initActions() {
        super.initActions();
        projectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // single is true for the project tab and false for the status tab; the local
                // branches below still go by box visibility, not by this flag.
                single = true;
                projectBox.setVisibility(View.VISIBLE);
                stateBox.setVisibility(View.GONE);
                selectTab(projectText, projectView);
            }
        });
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                single = false;
                stateBox.setVisibility(View.VISIBLE);
                projectBox.setVisibility(View.GONE);
                selectTab(stateText, stateView);
            }
        });
        // Cancel closes the screen without saving anything typed.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each of these three fields starts a fresh server request on every tap, so each tap
        // builds a new dialog.
        industryEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIndustry();
            }
        });
        ratioEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getProfitRatio();
            }
        });
        initialCapitalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStartupFunds();
            }
        });
        // Both cover images open the same picker; image() decides which form gets the result from
        // which box is visible.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPic();
            }
        });
        stateCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPic();
            }
        });
        publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status post needs only non-empty text; its pictures are optional, so
                // uploadImgs may be sent empty.
                if(stateBox.getVisibility()== View.VISIBLE){
                    if(stateContentEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("动态内容不能为空");
                        return;
                    }
                    addState();
                }else{
                    // Project checks run in this order and stop at the first empty field, so only
                    // one toast shows per tap; for example, an empty title hides every later
                    // problem.
                    if(titleEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("项目名称不能为空");
                        return;
                    }
                    if(industryEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("请选择所属行业");
                        return;
                    }
                    if(initialCapitalEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("请选择启动资金");
                        return;
                    }
                    if(ratioEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("请选择利润比例");
                        return;
                    }
                    if(phoneEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("请填写手机号");
                        return;
                    }
                    if(qqEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("请填写QQ号码");
                        return;
                    }
                    if(wechatEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("请填写微信号码");
                        return;
                    }
                    // singleImage is set only by the project branch of image(), so this passes
                    // only after a cover has been picked while the project form was visible.
                    if(singleImage.isEmpty()){
                        ToastUtils.showShort("请选择项目封面图片");
                        return;
                    }
                    if(contentEdit.getText().toString().isEmpty()){
                        ToastUtils.showShort("请填写项目详情");
                        return;
                    }
                    subject();
                }
            }
        });
    }

    /**
     * Resets both tabs to the text8 colour and a white indicator, then highlights only the chosen
     * tab, so the previous selection needs no tracking.
     */
    private void selectTab(TextView tabView, View view) {
        projectText.setTextColor(getResources().getColorStateList(R.color.text8));
        stateText.setTextColor(getResources().getColorStateList(R.color.text8));
        projectView.setBackgroundColor(Color.WHITE);
        stateView.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(getResources().getColor(R.color.tab_color));
        tabView.setTextColor(getResources().getColorStateList(R.color.text_color));
    }

    /**
     * Sends the status text with uploadImgs as one comma-separated string; the images are not
     * cleared afterwards, so a failed post can be retried with the same pictures.
     */
    private void addState() {
        LogUtils.e(uploadImages.toString());
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("user_id", sharedPreferencesDB.getUserId());
        args.put("images", uploadImgs);
        args.put("content", stateContentEdit.getText().toString());
        // Code 1 shows the server's info message and finishes the activity; any other code shows
        // the same message and keeps the form for editing.
        new HttpUtil().req("cy/dynamic/add").res(args, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSONUtil.parseObj(response);
                if (jsonObject.getInt("code") == 1) {
                    Toast.makeText(getApplicationContext(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * Called only from the publish handler after every project field has passed its check; the
     * base implementation runs first.
     */
    @Override
    protected void subject() {
        super.subject();
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("user_id", sharedPreferencesDB.getUserId());
        args.put("project_name", titleEdit.getText().toString());
        args.put("industry", industryEdit.getText().toString());
        args.put("startup_funds", initialCapitalEdit.getText().toString());
        args.put("profit_ratio", ratioEdit.getText().toString());
        args.put("phone_number", phoneEdit.getText().toString());
        args.put("qq_number", qqEdit.getText().toString());
        args.put("wechat_number", wechatEdit.getText().toString());
        // Sends the same string that image() received as the cover, with no upload step in this
        // method.
        args.put("project_image", singleImage);
        args.put("project_details", contentEdit.getText().toString());
        new HttpUtil().req("cy/project/add").res(args, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSONUtil.parseObj(response);
                if (jsonObject.getInt("code") == 1) {
                    Toast.makeText(getApplicationContext(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * Fetches the startup-fund options and lets the user pick one; the chosen name becomes the
     * field text that publish later requires to be non-empty.
     */
    private void getStartupFunds() {
        HashMap<String, Object> args = new HashMap<String, Object>();
        new HttpUtil().req("cy/project/getStartupFunds").res(args, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSONUtil.parseObj(response);
                if (jsonObject.getInt("code") == 1) {
                    String dataJson = JSONUtil.parseObj(response).getStr("data");
                    // The data field is read as a JSON array of LabelModel via a Gson TypeToken.
                    List<LabelModel> labelModels = new Gson().fromJson(dataJson, new TypeToken<List<LabelModel>>() {
                    }.getType());
                    //底部弹出dialog
                    final SelectDialog dialog = new SelectDialog(PublishActivity.this, R.style.dialog, labelModels);
                    // Anchors the dialog to the bottom edge and removes decor padding so it can
                    // span the full width.
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.setListener(new SelectDialog.DialogClickLisener() {
                        @Override
                        public void positive(LabelModel labelModel) {
                            // Only the label's name is kept; the rest of the LabelModel is
                            // dropped.
                            initialCapitalEdit.setText(labelModel.name);
                        }
                    });
                    dialog.show();
                } else {
                    // On a non-1 code no dialog appears and the field keeps its previous value.
                    Toast.makeText(getApplicationContext(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * For the status form, each picture is appended to uploadImgs and put first in the grid list;
     * for the project form the picture replaces singleImage and is shown in coverImage.
     */
    @Override
    protected void image(String image) {
        super.image(image);
        if(stateBox.getVisibility()== View.VISIBLE){
            // After the first status picture the big cover is hidden, so later pictures are added
            // from the grid's add entry instead.
            stateCoverImage.setVisibility(View.GONE);
            if(uploadImgs.isEmpty()){
                uploadImgs = image;
            }else{
                uploadImgs = uploadImgs + "," + image;
            }
            uploadImages.add(0, image);
            // The adapter gets the same list object again, then is told to redraw with the new
            // first entry.
            imageAdapter.setList(uploadImages);
            imageAdapter.notifyDataSetChanged();
        }else{
            singleImage = image;
            Glide.with(getApplicationContext()).load(image).into(coverImage);
        }
    }

    /**
     * Same request, parse and bottom-dialog steps as getStartupFunds, writing the chosen name into
     * the industry field.
     */
    private void getIndustry() {
        HashMap<String, Object> args = new HashMap<String, Object>();
        new HttpUtil().req("cy/project/getIndustry").res(args, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSONUtil.parseObj(response);
                if (jsonObject.getInt("code") == 1) {
                    String dataJson = JSONUtil.parseObj(response).getStr("data");
                    List<LabelModel> labelModels = new Gson().fromJson(dataJson, new TypeToken<List<LabelModel>>() {
                    }.getType());
                    //底部弹出dialog
                    final SelectDialog dialog = new SelectDialog(PublishActivity.this, R.style.dialog, labelModels);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.setListener(new SelectDialog.DialogClickLisener() {
                        @Override
                        public void positive(LabelModel labelModel) {
                            industryEdit.setText(labelModel.name);
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * Same flow again for the profit ratio, writing the chosen name into ratioEdit.
     */
    private void getProfitRatio() {
        HashMap<String, Object> args = new HashMap<String, Object>();
        new HttpUtil().req("cy/project/getProfitRatio").res(args, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSONUtil.parseObj(response);
                if (jsonObject.getInt("code") == 1) {
                    String dataJson = JSONUtil.parseObj(response).getStr("data");
                    List<LabelModel> labelModels = new Gson().fromJson(dataJson, new TypeToken<List<LabelModel>>() {
                    }.getType());
                    //底部弹出dialog
                    final SelectDialog dialog = new SelectDialog(PublishActivity.this, R.style.dialog, labelModels);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.setListener(new SelectDialog.DialogClickLisener() {
                        @Override
                        public void positive(LabelModel labelModel) {
                            ratioEdit.setText(labelModel.name);
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * Only delegates to the base, which handles any picker result before image() is called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
