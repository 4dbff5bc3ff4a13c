package com.drarilia.chuangye.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drarilia.chuangye.db.SharedPreferencesDB;

/**
 * Base of every tab page. onCreateView inflates initLayout(), then runs initData before initView,
 * so adapters made in initData exist when initView hands them to the lists.
 */
public abstract class BaseFragment extends Fragment {

    protected SharedPreferencesDB sharedPreferencesDB;
    protected int page = 1;
    protected int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(initLayout(), container, false);
        sharedPreferencesDB = SharedPreferencesDB.getInstance(getActivity());
        initData(getActivity());
        initView(layout);
        return layout;
    }

    protected abstract int initLayout();

    protected abstract void initView(View layout);

    protected abstract void initData(Context mContext);
}
