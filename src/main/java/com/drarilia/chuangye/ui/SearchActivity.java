/*
 * Search screen with three result tabs. Each tab sends the search box text to its own endpoint and
 * shows the parsed list in one shared ListView. The type field holds the selected tab and decides
 * both which request a search runs and what a row click opens. Keyword history is one comma-joined
 * string in shared preferences, mirrored in mHistoryKeywords and drawn as chips in mFlowLayout.
 * Hot keywords come from a separate request and are drawn in hotFlowLayout. Choosing a tab brings
 * back the history and hot panel and hides results until the next search.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilia.chuangye.R;
import com.drarilia.chuangye.adapter.HomeAdapter;
import com.drarilia.chuangye.adapter.InformationChildAdapter;
import com.drarilia.chuangye.adapter.StateAdapter;
import com.drarilia.chuangye.model.InformationModel;
import com.drarilia.chuangye.model.ProjectModel;
import com.drarilia.chuangye.model.StateModel;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.back_text)
    TextView backText;
    @BindView(R.id.search_text)
    TextView searchText;
    @BindView(R.id.delete_img)
    ImageView deleteImg;
    @BindView(R.id.search_edit)
    EditText editText;
    @BindView(R.id.flow_layout)
    FlowLayout mFlowLayout;
    @BindView(R.id.hot_flow_layout)
    FlowLayout hotFlowLayout;
    @BindView(R.id.history_box)
    RelativeLayout historyBox;
    @BindView(R.id.search_box)
    RelativeLayout searchBox;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.protect_text)
    TextView projectText;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.infomation_text)
    TextView informationText;
    @BindView(R.id.protect_view)
    View projectView;
    @BindView(R.id.state_view)
    View stateView;
    @BindView(R.id.information_view)
    View informationView;
    /**
     * Filled only from getHot's response and read by initHotData.
     */
    private List<String> hotList = new ArrayList<>();
    /**
     * Newest first. initSearchHistory rebuilds it from storage on every tab change, and save
     * checks it to skip duplicates.
     */
    private List<String> mHistoryKeywords = new ArrayList<String>();
    /**
     * Selected tab as set by selectTab: 1, 2 or 3. Search and row clicks branch on it, and any
     * value other than 1 or 2 takes the newsList path.
     */
    private int type = 1;
    /**
     * Replaced by each tab-1 search. Row clicks index into it by position, so it must be the list
     * the current adapter was given.
     */
    List<ProjectModel> projectModelList = new ArrayList<>();
    List<StateModel> stateModelList = new ArrayList<>();
    InformationChildAdapter newsAdapter;
    /**
     * Replaced by each tab-3 search and indexed by position on row click, like projectModelList.
     */
    List<InformationModel> newsList = new ArrayList<>();
    /**
     * Intent extra "key", used only to prefill the search box.
     */
    private String keyword;

    @Override
    protected void initData() {
        super.initData();
        keyword = getIntent().getStringExtra("key");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // A non-empty extra only fills the box. No search starts until the user taps search.
        if (!keyword.isEmpty()) {
            editText.setText(keyword);
        }
        // Starts on tab 1. selectTab also loads the stored history chips.
        selectTab(1, projectText, projectView);
        getHot();
    }

    /**
     * The parameters shadow the fields of the same name. The this.-prefixed lines reset all three
     * tabs to the idle colours, then the bare names highlight only the tab passed in. It then
     * swaps the result list back to the history and hot panel and redraws the history chips from
     * storage.
     */
    private void selectTab(int i, TextView projectText, View projectView) {
        type = i;
        this.projectText.setTextColor(getResources().getColorStateList(R.color.text8));
        stateText.setTextColor(getResources().getColorStateList(R.color.text8));
        informationText.setTextColor(getResources().getColorStateList(R.color.text8));

        this.projectView.setBackgroundColor(Color.WHITE);
        stateView.setBackgroundColor(Color.WHITE);
        informationView.setBackgroundColor(Color.WHITE);

        projectView.setBackgroundColor(getResources().getColor(R.color.tab_color));
        projectText.setTextColor(getResources().getColorStateList(R.color.text_color));
        searchBox.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // initHistoryData only appends, so without this clear every tab switch would duplicate the
        // chips.
        mFlowLayout.removeAllViews();
        initSearchHistory();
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
        // Widens the back button's tap area by 10 on each side, using the inherited helper.
        expandViewTouchDelegate(backText, 10, 10, 10, 10);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanHistory();
            }
        });

        projectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1, projectText, projectView);
            }
        });

        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2, stateText, stateView);
            }
        });

        informationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3, informationText, informationView);
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before searching, so the keyword enters history whatever the request's
                // outcome.
                save();
                if (type == 1) {
                    getProjectData();
                } else if (type == 2) {
                    getStateData();
                } else {
                    getNewsData();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into the list the current adapter holds. For example,
                // tab 1 row 2 sends projectModelList.get(2).id as a string extra. Tab 2 rows start
                // nothing.
                if (type == 1) {
                    Intent i = new Intent(getApplicationContext(), ProjectDetailActivity.class);
                    i.putExtra("projectId", "" + projectModelList.get(position).id);
                    startActivity(i);
                } else if (type != 2) {
                    Intent i = new Intent(getApplicationContext(), InformationDetailActivity.class);
                    i.putExtra("id", newsList.get(position).id);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Rebuilds the history from storage, newest first. save writes "a," and then "b,a,", and split
     * drops trailing empty strings, so "b,a," gives [b, a]. An empty string hides the whole
     * history box; a stored keyword shows it again.
     */
    public void initSearchHistory() {
        mHistoryKeywords.clear();
        String historySearch = sharedPreferencesDB.getHistorySearch();
        if (!TextUtils.isEmpty(historySearch)) {
            List<String> list = new ArrayList<String>();
            String[] searchRecord = historySearch.split(",");
            for (String str : searchRecord) {
                list.add(str);
            }
            mHistoryKeywords = list;
            historyBox.setVisibility(View.VISIBLE);
            initHistoryData();
        } else {
            historyBox.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the search box text as the newest history entry, unless it is already one of the
     * stored keywords.
     */
    public void save() {

        String keyword = editText.getText().toString();
        String value = sharedPreferencesDB.getHistorySearch();
        if (!TextUtils.isEmpty(keyword) && !mHistoryKeywords.contains(keyword)) {
            // Once six or more keywords are held, new ones are not recorded. With five stored, a
            // sixth is added, and a seventh is then dropped.
            if (mHistoryKeywords.size() > 5) {
                return;

            } else {
                // Prepending keeps the stored string newest first, the order initSearchHistory
                // reads back. The chips are not redrawn here; a new keyword shows only after
                // selectTab rebuilds them.
                value = keyword + "," + value;
                sharedPreferencesDB.setHistorySearch(value);
                mHistoryKeywords.add(0, keyword);
            }
        }
    }

    /**
     * Empties storage, the in-memory list and the chips together, so the duplicate check in save
     * starts from nothing.
     */
    public void cleanHistory() {
        sharedPreferencesDB.setHistorySearch("");
        mHistoryKeywords.clear();
        mFlowLayout.removeAllViews();
        historyBox.setVisibility(View.GONE);
    }

    /**
     * Appends one chip per hot keyword. Nothing removes earlier chips, and getHot calls this once
     * per successful response.
     */
    private void initHotData() {
        for (int i = 0; i < hotList.size(); i++) {
            final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.search_label_tv, hotFlowLayout, false);
            tv.setText(hotList.get(i));
            final String str = tv.getText().toString();
            // The chip's word goes into the search box, then the search button saves and searches it.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(str);
                    searchText.performClick();
                }
            });
            hotFlowLayout.addView(tv);
        }
    }

    /**
     * Draws one chip per history keyword in list order, newest first.
     */
    private void initHistoryData() {
        for (int i = 0; i < mHistoryKeywords.size(); i++) {
            final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.search_label_tv, mFlowLayout, false);
            tv.setText(mHistoryKeywords.get(i));
            final String str = tv.getText().toString();
            // Unlike a hot chip, this searches directly without save, because the word is already
            // in history.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(str);
                    if (type == 1) {
                        getProjectData();
                    } else if (type == 2) {
                        getStateData();
                    } else {
                        getNewsData();
                    }
                }
            });
            mFlowLayout.addView(tv);
        }
    }

    /**
     * page and pageSize are inherited fields. The keyword goes into the query string URL-encoded.
     */
    private void getNewsData() {
        // Stays empty; every parameter for this request travels in the URL.
        HashMap<String, Object> objectHashMap = new HashMap<>();

        new HttpUtil().req("cy/news/get?user_id=" + sharedPreferencesDB.getUserId() + "&page=" + page +
                "&page_size=" + pageSize +
                "&keyword=" + Uri.encode(editText.getText().toString())).res(objectHashMap, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                // Code 1 means success. Any other code shows the response's info text and leaves
                // the current view as it was.
                JSONObject object = JSONUtil.parseObj(res);
                if (object.getInt("code") == 1) {
                    Gson gson = new Gson();
                    String list = object.getStr("data");
                    // Replaces newsList, which row clicks read, and builds a fresh adapter around
                    // it.
                    newsList = gson.fromJson(list, new TypeToken<List<InformationModel>>() {
                    }.getType());
                    newsAdapter = new InformationChildAdapter(getApplicationContext());
                    listView.setAdapter(newsAdapter);
                    newsAdapter.setList(newsList);
                    newsAdapter.notifyDataSetChanged();

                    // Results take the place of the history and hot panel until a tab is chosen
                    // again.
                    searchBox.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(getApplicationContext(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
            }
        });
    }

    /**
     * Same flow as getNewsData against the dynamic endpoint. It fills stateModelList and a new
     * stateAdapter.
     */
    private void getStateData() {
        HashMap<String, Object> objectHashMap = new HashMap<>();

        new HttpUtil().req("cy/dynamic/get?user_id=" + sharedPreferencesDB.getUserId() + "&page=" + page +
                "&page_size=" + pageSize +
                "&keyword=" + Uri.encode(editText.getText().toString())).res(objectHashMap, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                if (object.getInt("code") == 1) {
                    Gson gson = new Gson();
                    String list = object.getStr("data");
                    stateModelList = gson.fromJson(list, new TypeToken<List<StateModel>>() {
                    }.getType());
                    stateAdapter = new StateAdapter(getApplicationContext());
                    listView.setAdapter(stateAdapter);
                    stateAdapter.setList(stateModelList);
                    stateAdapter.notifyDataSetChanged();

                    searchBox.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(getApplicationContext(), object.getStr("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
            }
        });
    }

    private StateAdapter stateAdapter;
    private HomeAdapter homeAdapter;

    /**
     * Unlike the other two searches, this sends the user id, keyword and paging in the request
     * map, not the query string. A failure code shows the response's message field rather than
     * info.
     */
    public void getProjectData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", sharedPreferencesDB.getUserId());
        map.put("keyword", editText.getText().toString());
        map.put("page", page);
        map.put("page_size", pageSize);
        new HttpUtil().req("cy/project/get").res(map, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                if (object.getInt("code") == 1) {
                    Gson gson = new Gson();
                    String list = object.getStr("data");
                    projectModelList = gson.fromJson(list, new TypeToken<List<ProjectModel>>() {
                    }.getType());
                    homeAdapter = new HomeAdapter(getApplicationContext());
                    listView.setAdapter(homeAdapter);
                    homeAdapter.setList(projectModelList);
                    homeAdapter.notifyDataSetChanged();
                    searchBox.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(res).getStr("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
            }
        });
    }

    /**
     * Fetches hot keywords for this app's package name. Each element of the data array is turned
     * into its string form, and initHotData draws it as a chip. Called once, from initViews.
     */
    public void getHot() {
        // Cleared before the request; the list is refilled only inside the success callback.
        hotList.clear();
        HashMap<String, Object> listHashMap = new HashMap<>();

        new HttpUtil().req("api/appUser/wallpaperHotSearch?package=" + getPackageName()).res(listHashMap, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                if (JSONUtil.parseObj(res).getInt("code") == 1) {
                    JSONArray array = JSONUtil.parseObj(res).getJSONArray("data");
                    for (int i = 0; i < array.size(); i++) {
                        String hot = array.get(i).toString();
                        hotList.add(hot);
                    }
                    initHotData();
                } else {
                    Toast.makeText(getApplicationContext(), JSONUtil.parseObj(res).getStr("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
            }
        });
    }
}
