package com.dorrizo.fenvavex.activity.business.addgoods.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGetFreightAreaResBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择某个省份下的城市（多选，可全选）
 */
public class BizFreightCityDialog extends Dialog implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onPositiveClick(List<BizGetFreightAreaResBody.DatasObj.AreasObj> selectList, boolean isSelectAll);

        void onNegativeClick();
    }

    private List<BizGetFreightAreaResBody.DatasObj.AreasObj> mCities = new ArrayList<>();
    private ArrayList<BizGetFreightAreaResBody.DatasObj.AreasObj> mSelectList = new ArrayList<>();
    private OnButtonClickListener mListener;
    private CheckBox mSelectAllCB;
    private CityAdapter mAdapter;

    public BizFreightCityDialog(Context context, List<BizGetFreightAreaResBody.DatasObj.AreasObj> cities,
                                List<BizGetFreightAreaResBody.DatasObj.AreasObj> selectList) {
        super(context);
        mAdapter = new CityAdapter();
        setData(cities, selectList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_biz_freight_city);
        mSelectAllCB = (CheckBox) findViewById(R.id.cb_select_all);
        mSelectAllCB.setOnClickListener(this);
        ((ListView) findViewById(R.id.lv_city)).setAdapter(mAdapter);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        refreshSelectAll();
    }

    /**
     * 作用：换成另一个省份的城市，selectList 为已选中的城市（复制一份，确定时才回传）
     */
    public void setData(List<BizGetFreightAreaResBody.DatasObj.AreasObj> cities,
                        List<BizGetFreightAreaResBody.DatasObj.AreasObj> selectList) {
        mCities = cities == null ? new ArrayList<BizGetFreightAreaResBody.DatasObj.AreasObj>() : cities;
        mSelectList = new ArrayList<>();
        if (selectList != null) {
            mSelectList.addAll(selectList);
        }
        mAdapter.notifyDataSetChanged();
        refreshSelectAll();
    }

    public void setListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    private boolean isSelectAll() {
        return !mCities.isEmpty() && mSelectList.containsAll(mCities);
    }

    private void refreshSelectAll() {
        if (mSelectAllCB != null) {
            mSelectAllCB.setChecked(isSelectAll());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cb_select_all) {
            mSelectList.clear();
            if (mSelectAllCB.isChecked()) {
                mSelectList.addAll(mCities);
            }
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_ok) {
            if (mListener != null) {
                mListener.onPositiveClick(new ArrayList<>(mSelectList), isSelectAll());
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            if (mListener != null) {
                mListener.onNegativeClick();
            }
            dismiss();
        }
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCities.size();
        }

        @Override
        public Object getItem(int position) {
            return mCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_freight_city, parent, false);
            }
            final BizGetFreightAreaResBody.DatasObj.AreasObj obj = mCities.get(position);
            final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
            cb.setText(obj.area_name);
            cb.setChecked(mSelectList.contains(obj));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb.isChecked()) {
                        if (!mSelectList.contains(obj)) {
                            mSelectList.add(obj);
                        }
                    } else {
                        mSelectList.remove(obj);
                    }
                    refreshSelectAll();
                }
            });
            return convertView;
        }
    }
}
