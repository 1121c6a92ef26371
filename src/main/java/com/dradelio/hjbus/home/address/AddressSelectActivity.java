/*
 * Lets the user pick an address by searching places in one city and hands the choice back to the
 * caller as an activity result. onCreate builds province and city picker lists from the area.json
 * asset, takes the search city from the "city" extra, the global current city or a fixed default,
 * and creates the POI search and geocoder. Each text change runs a city POI search whose results,
 * filtered to the current city, fill the list; tapping one stores its fields and starts a reverse
 * geocode, whose success callback packs them with the area code into result code 11 and finishes.
 */
package com.dradelio.hjbus.home.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.AreaDataBean;
import com.dradelio.hjbus.untils.EditTextUtils;
import com.dradelio.hjbus.untils.GetJsonDataUtil;
import com.dradelio.hjbus.untils.InputUtils;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

//地址选择
public class AddressSelectActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView adrselect_list;
    private EditText adrselect_edit;
    private TextView adrselect_cancle;
    private LinearLayout adrselect_cityLay;

    private GeoCoder mCoder;
    /**
     * Set from the tapped POI and read later by the reverse geocode callback, so the returned
     * coordinates are those of the last tapped item.
     */
    private double latitude, longitude;

    private TextView adrselect_city;
    private String adrName;
    private String city;//城市名
    /**
     * city drives the search and the result filter and can be changed by the picker; city2 is the
     * tapped POI's own city and is the one returned.
     */
    private String city2;//城市名

    /**
     * Filled with the tapped POI's address string and returned under the "district" key.
     */
    private String district;//街道
    private AdrSelecthAdapter adpter;
    /**
     * Shared by the search callback and the item click: list positions index straight into it, so
     * it must hold exactly what the adapter shows.
     */
    private List<PoiInfo> resultList = new ArrayList<>();

    private PoiSearch mPoiSearch;//poi 搜索

    private List<String> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: entry i is the list of city names for province i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        StatusBarUtil.setImmersiveStatusBar(AddressSelectActivity.this, true);
        // Fills the picker lists from the asset before any picker can open.
        initJsonData();

        adrselect_list = findViewById(R.id.adrselect_list);
        adrselect_edit = findViewById(R.id.adrselect_edit);
        adrselect_cancle = findViewById(R.id.adrselect_cancle);
        adrselect_cityLay = findViewById(R.id.adrselect_cityLay);
        adrselect_city = findViewById(R.id.adrselect_city);
        city = getIntent().getStringExtra("city");
        // Falls back to the global current city, then to a fixed default, so the search city is
        // never empty.
        if (TextUtils.isEmpty(city)) {
            // 搜索城市与显示的城市保持一致
            city = TextUtils.isEmpty(GlobalVariable.curCtity) ? "北京市" : GlobalVariable.curCtity;
            adrselect_city.setText(city);
        } else {
            adrselect_city.setText(city);
        }

        adpter = new AdrSelecthAdapter(this);
        adrselect_list.setAdapter(adpter);

        // The watcher is registered before mPoiSearch exists, so nothing in between may change the
        // edit text or onTextChanged would dereference a null search object.
        adrselect_edit.addTextChangedListener(textChanged);
        adrselect_list.setOnItemClickListener(itemClickListener);
        adrselect_cancle.setOnClickListener(this);
        adrselect_cityLay.setOnClickListener(this);

        mCoder = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResultListener);
        mCoder.setOnGetGeoCodeResultListener(onGetGeoCodelistener);

        // Opens the keyboard on the search box straight away.
        EditTextUtils.showSoftInputFromWindow(adrselect_edit,AddressSelectActivity.this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK search objects created in onCreate.
        mPoiSearch.destroy();
        mCoder.destroy();
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.adrselect_cancle:
                finish();
                break;
            case R.id.adrselect_cityLay:
                // Closes the keyboard first so it does not cover the picker.
                InputUtils.closeKeyboard(this);
                showPickerView();
                break;
        }

    }

    /**
     * 数据回调  百度地图
     */
    OnGetPoiSearchResultListener poiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null or empty result leaves resultList and the list untouched, so the previous
            // results stay on screen.
            List<PoiInfo> poiList = poiResult.getAllPoi();
            if (poiList != null && poiList.size() > 0) {
                resultList.clear();
                for (int i = 0; i < poiList.size(); i++) {
                    // Exact string match, so a POI is kept only if its city is spelled exactly
                    // like city, e.g. "北京市" matches "北京市" but not "北京"; if none match, the list
                    // ends up empty.
                    if (poiList.get(i).getCity().equals(city)) {
                        resultList.add(poiList.get(i));
                    }
                }

                adpter.setdata(resultList, city);
                adpter.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
    OnGetGeoCoderResultListener  onGetGeoCodelistener=new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.getLocation() == null) {
                return;
            }
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            } else {
                double latitude = result.getLocation().latitude;
                double longitude = result.getLocation().longitude;
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // On failure the user is asked to choose again and the screen stays open, so another
            // item can be tapped.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("数据异常，请重新选择");
            } else {
                reverseGeoCodeResult.getAddress();
                // Only the area code comes from the geocode; every other extra is a value stored
                // at tap time.
                int adCode = reverseGeoCodeResult.getAdcode();

                Intent intent = new Intent();
                // Keys as the caller reads them: "latlng" carries the latitude and "longitude" the
                // longitude.
                intent.putExtra("latlng", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("adrName", adrName);
                intent.putExtra("city", city2);
                intent.putExtra("adCode", adCode + "");
                intent.putExtra("district", district);
                // Result code 11 is not RESULT_OK, so the caller must check for 11 itself.
                AddressSelectActivity.this.setResult(11, intent);
                finish();
            }
        }
    };

    TextWatcher textChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // An empty box returns without searching, so clearing the text keeps the last results;
            // any other change starts a new first-page search.
            String msg = adrselect_edit.getText().toString();
            if (StringUtils.isEmpty(msg)) {
                return;
            }
            mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(msg).pageNum(0));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes resultList directly; an empty list only shows a toast.
            if (resultList != null && resultList.size() > 0) {
                latitude = resultList.get(i).getLocation().latitude;
                longitude = resultList.get(i).getLocation().longitude;
                adrName = resultList.get(i).getName();
                city2 = resultList.get(i).getCity();
                district = resultList.get(i).getAddress();
                // The stored fields are returned later, in onGetReverseGeoCodeResult, once this
                // lookup succeeds.
                mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(latitude, longitude))
                        .newVersion(1)// 返回新版本
                        .radius(500));
            } else {
                ToastUtils.showShort("数据异常，请重新选择");
            }
        }
    };

    /**
     * 城市选择器
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the province index and options2 the city index within it, e.g. 0 and
                // 1 pick the second city of the first province; the new city applies from the next
                // search, and the current list is not refreshed.
                city = options2Items.get(options1).get(options2);
                adrselect_city.setText(city);
            }
        }).setTitleText("城市选择")
                .setLineSpacingMultiplier(1.9f)
                .setTitleColor(getResources().getColor(R.color.text_333333))
                .setDividerColor(getResources().getColor(R.color.line2))
                .setTextColorCenter(getResources().getColor(R.color.text_333333))
                .setCancelColor(getResources().getColor(R.color.text_333333))
                .setSubmitColor(Color.parseColor("#378AFA"))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();
        // Two levels only, so options3 in the callback goes unused.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * 解析数据
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "area.json");//获取assets目录下的json文件数据
        // Assumes the asset parses to a tree with a province list and a city list in each
        // province; either one missing would throw here.
        AreaDataBean entity = new Gson().fromJson(JsonData, AreaDataBean.class);//解析省份
        for (int i = 0; i < entity.getProvinceList().size(); i++) {
            options1Items.add(entity.getProvinceList().get(i).getProvinceName());
            //城市
            ArrayList<String> cityList = new ArrayList<>();
            //每个City中的区
            ArrayList<ArrayList<String>> areaArrayList = new ArrayList<>();

            for (int c = 0; c < entity.getProvinceList().get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = entity.getProvinceList().get(i).getCityList().get(c).getCityName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                areaArrayList.add(city_AreaList);
            }
            // Added at the same index as the province name above, keeping the two picker lists
            // parallel.
            options2Items.add(cityList);//添加市
        }
    }

}
