package com.dorrizo.fenvavex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected SharedPreferencesUtils shPrefUtils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        shPrefUtils = SharedPreferencesUtils.getInstance();
    }
}
