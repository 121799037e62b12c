/*
 * Shows two fixed rows and, on tap, opens the matching add-goods screen only if the store type
 * from the Intent enables that row. Row 0 checks isMarket and opens BizAddShopGoodsActivity. Row 1
 * checks isNormal and opens BizAddGoodsActivity. A tap on a row that is not enabled does nothing.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

/**
 * 功能：选择商品分类类型界面
 */
public class BizSelectAddGoodsCategotyActivity extends BaseActivity {

    /** 超市商品和特产商品 */
    private static final String[] ITEM_TITLE = new String[]{"超市商品","特产商品"};
    private CustomToolbar mToolbar;
    private RecyclerView mRecyclerView;

    private MyAdapter mAdapter;
    /**
     * Read on every tap, never when binding, so a row is still shown when its flag is off.
     */
    private BizCenterResBody.DatasObj.StoreTypeObj mStoreTypeObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_select_add_goods_categoty);

        getDataFromBundle();
        initView();
    }

    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            // Read from the extra "extra_store_type" as a Serializable; it stays null when the
            // Intent has no extras.
            mStoreTypeObj = (BizCenterResBody.DatasObj.StoreTypeObj) getIntent().getExtras().getSerializable("extra_store_type");
        }
    }

    private void initView() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_business_add_goods_category);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(layoutInflater.inflate(R.layout.item_business_add_goods_category, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The position indexes ITEM_TITLE directly, so the row order must match the case
            // numbers in the click switch.
            holder.title.setText(ITEM_TITLE[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time;
                    // NO_POSITION (-1) matches no case, so it is ignored.
                    switch (holder.getAdapterPosition()) {
                        case 0:
                            // The flag is compared with the string "1"; TextUtils.equals treats
                            // null as unequal, so a missing flag blocks the navigation.
                            if (TextUtils.equals(mStoreTypeObj.isMarket, "1")) {
                                startActivity(new Intent(BizSelectAddGoodsCategotyActivity.this, BizAddShopGoodsActivity.class));
                            }
                            break;
                        case 1:
                            if (TextUtils.equals(mStoreTypeObj.isNormal, "1")) {
                                startActivity(new Intent(BizSelectAddGoodsCategotyActivity.this, BizAddGoodsActivity.class));
                            }
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the title array, which has two entries.
            return ITEM_TITLE.length;
        }
    }
}
