/*
 * Sets up a three-column RecyclerView with CityListAdapter and a Sidebar. It then builds the
 * grouped city data into mCityList and mLetterList with the same steps as BaseCityListActivity's
 * initData: a key per city, a stable sort, three fixed entries on top, and the distinct keys.
 */
package com.dorrizo.fenvavex.activity.city.indexlistview;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * City list on a three-column grid (a draft: rows are not bound yet). The adapter counts and reads
 * its own lists, which nothing fills, so the grid stays empty.
 */
public class CityListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Holds every city in display order: the located entry, two hot entries, then the cities
     * sorted by key.
     */
    private ArrayList<CityObj> mCityList = new ArrayList<>();
    /**
     * Distinct keys of mCityList in first-seen order, e.g. 定位, 热门, then letters ascending.
     */
    private ArrayList<String> mLetterList = new ArrayList<>();
    private CityListAdapter mAdapter;
    private Sidebar mSidebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_city);
        // Lays items out three spans to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CityListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mSidebar = (Sidebar) findViewById(R.id.sidebar);
    }

    private class CityListAdapter extends RecyclerView.Adapter<CityListHolder> {

        private ArrayList<CityObj> cityList = new ArrayList<>();
        private ArrayList<String> letterList = new ArrayList<>();

        public CityListAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            return cityList.get(position).firstLetter.equals(letterList.get(position)) ? 1 : 2;
        }

        @Override
        public CityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same layout.
            return new CityListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycommunity_topic_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CityListHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // One row per city plus one per distinct letter, leaving room for a header before each
            // group; e.g. three cities under two letters gives five rows. Counted from the lists
            // getItemViewType reads, so no row asks for an entry they don't hold.
            return cityList.size() + letterList.size();
        }
    }

    /**
     * Holder that keeps only the item view; no child views are looked up.
     */
    private static class CityListHolder extends RecyclerView.ViewHolder {

        public CityListHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Runs after initView, so the grid is wired before any data exists.
     */
    private void initData() {
        String[] cityArray = getResources().getStringArray(R.array.provinces);
        for (String cityName : cityArray) {
            CityObj obj = new CityObj();
            // Names starting with 重 are keyed "C" outright; others take getFirstPinYinChar's
            // result.
            if (cityName.startsWith("重")) {
                obj.name = cityName;
                obj.firstLetter = "C";
            } else {
                obj.name = cityName;
                obj.firstLetter = HanziToPinyin.getFirstPinYinChar(cityName);
            }
            mCityList.add(obj);
        }
        // Stable sort on the key string, so cities with equal keys keep their resource order and
        // every group is contiguous.
        Collections.sort(mCityList, new Comparator<CityObj>() {
            @Override
            public int compare(CityObj lhs, CityObj rhs) {
                return lhs.firstLetter.compareTo(rhs.firstLetter);
            }
        });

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
        // Inserted at the front after sorting, so these three entries lead the list whatever their
        // keys compare as.
        mCityList.addAll(0, list);


        // Keeps only the first occurrence of each key; since groups are contiguous, the result
        // follows the group order.
        for (int i = 0; i < mCityList.size(); i++) {
            if (!mLetterList.contains(mCityList.get(i).firstLetter)) {
                mLetterList.add(mCityList.get(i).firstLetter);
            }
        }

    }
}
