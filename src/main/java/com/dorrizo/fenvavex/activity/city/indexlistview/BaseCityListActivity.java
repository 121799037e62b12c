/*
 * Shows the provinces resource as a one-column list grouped under index keys, with a Sidebar for
 * jumping between groups. initData must run before initView, which hands letterList to the Sidebar
 * and binds the adapter over cityList. The adapter's SectionIndexer methods map a touched key to
 * the first row sharing its first character. The list then scrolls to that row while a floating
 * TextView shows the key.
 */
package com.dorrizo.fenvavex.activity.city.indexlistview;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BaseCityListActivity extends BaseActivity {


    private ArrayList<CityObj> cityList = new ArrayList<>();
    private ArrayList<String> letterList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private SortAdapter mSortAdapter;
    private TextView mDialogTV;
    private Sidebar mSidebar;
    /**
     * Used both as the span count and as every item's span size, so each row fills the only
     * column.
     */
    public static final int DEFAULT_ROW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_city_list);
        initData();
        initView();
    }


    private void initData() {
        String[] cityArray = getResources().getStringArray(R.array.provinces);
        for (String cityName : cityArray) {
            CityObj obj = new CityObj();
            // Names starting with 重 get "C" directly instead of whatever getFirstPinYinChar
            // returns; the others take that method's result as their key.
            if (cityName.startsWith("重")) {
                obj.name = cityName;
                obj.firstLetter = "C";
            } else {
                obj.name = cityName;
                obj.firstLetter = HanziToPinyin.getFirstPinYinChar(cityName);
            }
            cityList.add(obj);
        }
        // Sorted by key string alone; Collections.sort is stable, so cities sharing a key keep
        // their resource order.
        Collections.sort(cityList, new Comparator<CityObj>() {
            @Override
            public int compare(CityObj lhs, CityObj rhs) {
                return lhs.firstLetter.compareTo(rhs.firstLetter);
            }
        });

        // The located and hot entries are prepended after sorting, so they stay on top whatever
        // their keys compare as; the list then reads 定位, 热门, 热门, then the sorted cities.
        CityObj locationCity = new CityObj();
        locationCity.name = "南京";
        locationCity.firstLetter = "定位";
        CityObj hotCitySuzhou = new CityObj();
        hotCitySuzhou.name = "苏州";
        hotCitySuzhou.firstLetter = "热门";
        CityObj hotCityXuzhou = new CityObj();
        hotCityXuzhou.name = "徐州";
        hotCityXuzhou.firstLetter = "热门";
        ArrayList<CityObj> list = new ArrayList<>();
        list.add(locationCity);
        list.add(hotCitySuzhou);
        list.add(hotCityXuzhou);
        cityList.addAll(0, list);


        // Collects each distinct key in first-seen order; since equal keys are adjacent, this
        // matches the group order of cityList and becomes the sidebar's index.
        for (int i = 0; i < cityList.size(); i++) {
            if (!letterList.contains(cityList.get(i).firstLetter)) {
                letterList.add(cityList.get(i).firstLetter);
            }
        }
        for (int i = 0; i < letterList.size(); i++) {
            Log.e("list", letterList.get(i));
        }
    }

    private void initView() {
        mSidebar = (Sidebar) findViewById(R.id.sidebar);
        mSidebar.setOnTouchChangedListener(new Sidebar.OnTouchChangedListener() {
            @Override
            public void OnIndexChanged(String select) {
                if (TextUtils.isEmpty(select)) {
                    mDialogTV.setVisibility(View.GONE);
                } else {
                    mDialogTV.setVisibility(View.VISIBLE);
                    mDialogTV.setText(select);

                    // Only the first character is matched, so "C" scrolls to the first row whose
                    // key begins with 'C', and "热门" to position 1; -1 means no row has it and the
                    // list stays put.
                    int pos = mSortAdapter.getPositionForSection(select.charAt(0));
                    if (pos != -1) {
                        gridLayoutManager.scrollToPositionWithOffset(pos, 0);
                    }
                }
            }
        });
        mDialogTV = (TextView) findViewById(R.id.tv_dialog);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        gridLayoutManager = new GridLayoutManager(this, DEFAULT_ROW);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mSortAdapter = new SortAdapter();
        mRecyclerView.setAdapter(mSortAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return DEFAULT_ROW;
            }
        });
        mSidebar.setIndexLetters(letterList);
    }

    private class SortAdapter extends RecyclerView.Adapter implements SectionIndexer {


        class CityViewHolder extends RecyclerView.ViewHolder {
            TextView cityTV;
            TextView indexLetterTV;

            public CityViewHolder(View itemView) {
                super(itemView);
                this.cityTV = (TextView) itemView.findViewById(R.id.tv_city);
                this.indexLetterTV = (TextView) itemView.findViewById(R.id.tv_index);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CityViewHolder(layoutInflater.inflate(R.layout.item_base_city_list, parent, false));
        }

        @Override
        public int getItemCount() {
            return cityList.size();
        }

        /**
         * A row shows its header only when it is the first row carrying its key's first character;
         * e.g. rows 1 and 2 both hold 热门, getPositionForSection returns 1, so row 2 hides it. The
         * GONE branch matters because recycled holders may still show a header.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CityViewHolder sortViewHolder = (CityViewHolder) holder;
            sortViewHolder.cityTV.setText(cityList.get(position).name);
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                ((CityViewHolder) holder).indexLetterTV.setVisibility(View.VISIBLE);
                ((CityViewHolder) holder).indexLetterTV.setText(cityList.get(position).firstLetter);
            } else {
                ((CityViewHolder) holder).indexLetterTV.setVisibility(View.GONE);
            }
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Sections here are character codes, not indexes into getSections: a linear scan returns
         * the first row whose key starts with that character, or -1.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < getItemCount(); i++) {
                char sort = cityList.get(i).firstLetter.charAt(0);
                if (sort == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Char code of the row's first key character; keys sharing it fall in one section.
         */
        @Override
        public int getSectionForPosition(int position) {
            return cityList.get(position).firstLetter.charAt(0);
        }
    }


}
