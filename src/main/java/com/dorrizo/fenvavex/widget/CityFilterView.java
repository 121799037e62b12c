/*
 * Two-column picker that loads provinces and then the cities of one province from the travel city
 * service, and reports a picked city through a callback. The constructor requests the top-level
 * list, and the first province in the reply becomes the browsed one, which triggers a request for
 * its cities. Tapping a province changes only the browsed province and reloads the city column.
 * Tapping a city records both the browsed province and that city as the pick and then notifies the
 * callback. Both adapters read the shared lists and selection fields directly and are redrawn with
 * notifyDataSetChanged after each change.
 */
package com.dorrizo.fenvavex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.travel.entity.obj.TravelSelectCityDataObj;
import com.dorrizo.fenvavex.activity.travel.entity.req.TravelSelectCityReqBody;
import com.dorrizo.fenvavex.activity.travel.entity.res.TravelSelectCityResBody;
import com.dorrizo.fenvavex.activity.travel.entity.webservice.TravelParameter;
import com.dorrizo.fenvavex.activity.travel.entity.webservice.TravelWebService;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import java.util.ArrayList;

import okhttp3.Request;

public class CityFilterView extends RelativeLayout {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private ListView lv_province;
    private ListView lv_city;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Backing lists for the two adapters; they are cleared and refilled in place, then the
     * matching adapter is notified.
     */
    private ArrayList<TravelSelectCityDataObj> provinceList = new ArrayList();
    private ArrayList<TravelSelectCityDataObj> cityList = new ArrayList();

    /**
     * The pick, set only by a city tap; the province adapter uses it to place its dot and the city
     * adapter uses it to place the city dot.
     */
    private TravelSelectCityDataObj selectProvinceObj;
    private TravelSelectCityDataObj selectCityObj;
    /**
     * The province whose cities are shown or being loaded; it also decides which province row gets
     * the white background.
     */
    private TravelSelectCityDataObj currentProvinceObj;

    private LinearLayout ll_loading;

    private OnSelectCityCallback onSelectCityCallback;

    public CityFilterView(Context context) {
        this(context, null);
    }

    public CityFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        initView();
        // An empty id asks for the top-level list; onSuccess treats an empty areaId as the
        // province load.
        requestData("");
    }

    private void initView() {
        inflate(mContext, R.layout.layout_city_filter, this);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

        lv_province = (ListView) findViewById(R.id.lv_one);
        lv_city = (ListView) findViewById(R.id.lv_two);

        provinceAdapter = new ProvinceAdapter();
        cityAdapter = new CityAdapter();

        lv_province.setAdapter(provinceAdapter);
        lv_city.setAdapter(cityAdapter);
    }

    /**
     * Sends one request for the children of areaId; the loading layout is shown in onBefore and
     * hidden again on both error and success.
     */
    private void requestData(final String areaId) {
        TravelSelectCityReqBody reqBody = new TravelSelectCityReqBody();
        reqBody.gc_id = areaId;

        OkHttpClientManager.postAsyn(new TravelWebService(TravelParameter.TRAVEL_LIST_SELECT_CITY).url(), reqBody, new OkHttpClientManager.ResultCallback<TravelSelectCityResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                ll_loading.setVisibility(GONE);
            }

            @Override
            public void onSuccess(TravelSelectCityResBody response) {
                ll_loading.setVisibility(GONE);
                if (response != null) {
                    // A null response does nothing beyond hiding the loading layout, while a reply
                    // with no items shows a toast and leaves both lists as they were.
                    if (response.datas != null && response.datas.size() != 0) {
                        if (TextUtils.isEmpty(areaId)) {
                            if (provinceList.size() != 0) provinceList.clear();
                            provinceList.addAll(response.datas);
                            provinceAdapter.notifyDataSetChanged();
                            // The first province becomes the browsed one and its cities are
                            // requested straight away, so the city column fills without a tap.
                            currentProvinceObj = response.datas.get(0);
                            requestData(response.datas.get(0).gc_id);
                            // cityList is not cleared on this path, so this redraw shows whatever
                            // cities are already held until the new city reply arrives.
                            cityAdapter.notifyDataSetChanged();
                        } else if (areaId.equals(currentProvinceObj.gc_id)) {
                            if (cityList.size() != 0) cityList.clear();
                            cityList.addAll(response.datas);
                            cityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        UiKit.showToast("暂无数据", mContext);
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                ll_loading.setVisibility(VISIBLE);
            }

        });
    }

    private static class ProvinceHolder {
        TextView tv_name;
        ImageView iv_dot;
        RelativeLayout rl_item;
    }

    private static class CityHolder {
        TextView tv_name;
        ImageView iv_dot;
        View divider;
    }

    private class ProvinceAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProvinceHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_province_filter, parent, false);
                holder = new ProvinceHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
                holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                convertView.setTag(holder);
            } else {
                holder = (ProvinceHolder) convertView.getTag();
            }

            final TravelSelectCityDataObj obj = (TravelSelectCityDataObj) getItem(position);
            holder.tv_name.setText(obj.gc_name);
            // The dot marks the province of the last picked city; until a city is picked, the dot
            // keeps whatever visibility the row view already had.
            if (selectProvinceObj != null) {
                if (obj.gc_id.equals(selectProvinceObj.gc_id)) {
                    holder.iv_dot.setVisibility(VISIBLE);
                } else {
                    holder.iv_dot.setVisibility(GONE);
                }
            }

            // The browsed province gets a white background and all others gray. Before any
            // province is browsed, the row equal to item 0 is treated as browsed.
            if (currentProvinceObj != null) {
                if (obj.gc_id.equals(currentProvinceObj.gc_id)) {
                    holder.rl_item.setBackgroundColor(getResources().getColor(R.color.main_white));
                } else {
                    holder.rl_item.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                }
            } else {
                if (obj.gc_id.equals(((TravelSelectCityDataObj) getItem(0)).gc_id)) {
                    holder.rl_item.setBackgroundColor(getResources().getColor(R.color.main_white));
                } else {
                    holder.rl_item.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                }
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the browsed province changes here, and the picked one moves only when a
                    // city is tapped. The city column is emptied until the new response
                    // arrives.
                    currentProvinceObj = provinceList.get(position);
                    cityList.clear();
                    cityAdapter.notifyDataSetChanged();
                    requestData(provinceList.get(position).gc_id);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CityHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_city_filter, parent, false);
                holder = new CityHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (CityHolder) convertView.getTag();
            }

            final TravelSelectCityDataObj obj = (TravelSelectCityDataObj) getItem(position);
            holder.tv_name.setText(obj.gc_name);
            // The divider is hidden only on the last row; with 5 cities, position 4 has no
            // divider.
            if (position == cityList.size() - 1) {
                holder.divider.setVisibility(GONE);
            } else {
                holder.divider.setVisibility(VISIBLE);
            }

            // As with provinces, the city dot is only updated once a city has been picked.
            if (selectCityObj != null) {
                if (obj.gc_id.equals(selectCityObj.gc_id)) {
                    holder.iv_dot.setVisibility(VISIBLE);
                } else {
                    holder.iv_dot.setVisibility(GONE);
                }
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The province pick is copied from the browsed province at this moment, so the
                    // province dot moves to the province the chosen city came from.
                    selectProvinceObj = currentProvinceObj;
                    selectCityObj = obj;
                    provinceAdapter.notifyDataSetChanged();
                    cityAdapter.notifyDataSetChanged();
                    // The callback is optional; when it is set it receives the id and name of the
                    // tapped city.
                    if (onSelectCityCallback != null)
                        onSelectCityCallback.selectCity(selectCityObj.gc_id, selectCityObj.gc_name);
                }
            });

            return convertView;
        }
    }

    public void setOnSelectCityCallback(OnSelectCityCallback onSelectCityCallback) {
        this.onSelectCityCallback = onSelectCityCallback;
    }

    public interface OnSelectCityCallback {
        void selectCity(String cityId, String cityName);
    }
}
