package com.drarilia.chuangye.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.drarilia.chuangye.R;

/**
 * Forum tab: the search bar of BaseSearchFragment above the list of all posts (type 0).
 */
public class StateFragment extends BaseSearchFragment {

    @Override
    protected void initView(View layout) {
        super.initView(layout);
        FragmentManager manager = getChildFragmentManager();
        // A restored child is already in place; only the first creation adds one.
        if (manager.findFragmentById(R.id.fragment_box) == null) {
            StateChildFragment fragment = new StateChildFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            fragment.setArguments(bundle);
            manager.beginTransaction().add(R.id.fragment_box, fragment).commit();
        }
    }
}
