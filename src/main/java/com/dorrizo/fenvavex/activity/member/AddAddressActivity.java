/*
 * Shows the new-address screen: onCreate sets the layout, then calls getDataFromBundle,
 * initToolbar and initView in that order, and of these only initToolbar contains statements.
 */
package com.dorrizo.fenvavex.activity.member;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrizo.fenvavex.R;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

/**
 * 新增地址
 */
public class AddAddressActivity extends AppCompatActivity {

    private CustomToolbar mToolbar;

    // region ==================== life ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        getDataFromBundle();
        initToolbar();

        initView();
    }

    // endregion

    // region ==================== init ====================

    private void getDataFromBundle() {

    }

    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setTitle("新增地址");
        // The toolbar's navigation button behaves like the system Back key by calling
        // onBackPressed.
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView() {

    }

    // endregion


}
