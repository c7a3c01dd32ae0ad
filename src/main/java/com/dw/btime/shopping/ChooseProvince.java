/*
 * Shows a two-level picker, with provinces first and then the cities of the chosen province, built
 * from a map parsed out of the "provinces.xml" asset in onCreate. The `items` list holds the names
 * on screen, and `level` records which of the two lists is showing. loadProvinces and loadCities
 * each return a fresh name list and set `level`, but neither stores the list in `items`;
 * loadProvinces's result is stored by onCreate and backToProvinces, and loadCities's only through
 * setItems. The static accessors expose the private state and the private loading methods to the
 * adapter and listener classes, which are each given this activity. The back key and
 * backToProvinces return from cities to provinces.
 */
package com.dw.btime.shopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dw.btime.shopping.util.provinces.City;
import com.dw.btime.shopping.util.provinces.Province;
import com.dw.btime.shopping.util.provinces.ProvinceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ChooseProvinceAdapter;
import unnamed.ChooseProvinceBackListener;
import unnamed.ChooseProvinceItemClickListener;

public class ChooseProvince extends BaseActivity {

    private ListView provinceList;
    private ChooseProvinceAdapter adapter;
    /**
     * 0 while provinces are listed, 1 after loadCities; onKeyUp uses it to choose between going
     * back to provinces and finishing.
     */
    private int level = 0;
    /**
     * Replaced as a whole rather than edited; it becomes null when provinceMap is null, because
     * both loaders then return null.
     */
    private List<String> items = new ArrayList<String>();

    /**
     * Stays null when the asset cannot be opened, leaving the picker with no rows.
     */
    private HashMap<Province, ArrayList<City>> provinceMap = null;
    private String selectedProvince;
    private String selectedCity;

    public static int getLevel(ChooseProvince province) {
        return province.level;
    }

    public static ListView getProvinceList(ChooseProvince province) {
        return province.provinceList;
    }

    public static List getItems(ChooseProvince province) {
        return province.items;
    }

    public static void setItems(ChooseProvince province, List items) {
        province.items = items;
    }

    public static ChooseProvinceAdapter getAdapter(ChooseProvince province) {
        return province.adapter;
    }

    public static void setSelectedProvince(ChooseProvince province, String selectedProvince) {
        province.selectedProvince = selectedProvince;
    }

    public static String getSelectedProvince(ChooseProvince province) {
        return province.selectedProvince;
    }

    public static void setSelectedCity(ChooseProvince province, String selectedCity) {
        province.selectedCity = selectedCity;
    }

    public static String getSelectedCity(ChooseProvince province) {
        return province.selectedCity;
    }

    /**
     * The call switches `level` to 1 even when it returns null, but does not store the list, so
     * the caller must pass it to setItems for it to be shown.
     */
    public static List loadCities(ChooseProvince province, String provinceName) {
        return province.loadCities(provinceName);
    }

    public static void backToProvinces(ChooseProvince province) {
        province.backToProvinces();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_list);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_choose_province);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ChooseProvinceBackListener(this));

        provinceList = (ListView) findViewById(R.id.provinces_lv);
        // An IOException is only printed, so the activity still opens, with provinceMap null and
        // items null.
        try {
            provinceMap = ProvinceUtils.getProvinceByParseXML(getResources().getAssets().open("provinces.xml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        items = loadProvinces();

        adapter = new ChooseProvinceAdapter(this, this);
        provinceList.setAdapter(adapter);
        provinceList.setOnItemClickListener(new ChooseProvinceItemClickListener(this));
    }

    // Shows the province list again and scrolls to the previously selected province
    private void backToProvinces() {
        // Rebuilding also resets `level` to 0; the previously chosen province is then looked up by
        // name, and `selection` stays -1 when nothing was chosen or the name is gone.
        items = loadProvinces();
        int selection = -1;
        if (!TextUtils.isEmpty(selectedProvince) && items != null) {
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                if (selectedProvince.equals(item)) {
                    selection = i;
                    break;
                }
            }
        }
        // The adapter is refreshed before scrolling, because `selection` is an index into the
        // rebuilt list.
        if (adapter != null) adapter.notifyDataSetChanged();

        if (selection >= 0 && provinceList != null) {
            provinceList.setSelection(selection);
        }
    }

    private List<String> loadProvinces() {
        level = 0;
        List<String> items = null;

        // HashMap iteration order is unspecified, so the provinces are collected first and then
        // ordered by id below.
        if (provinceMap != null) {
            List<Province> provinces = new ArrayList<>();
            Iterator<Map.Entry<Province, ArrayList<City>>> iter = provinceMap.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<Province, ArrayList<City>> entry = iter.next();

                Province province = entry.getKey();
                if (province != null) {
                    provinces.add(province);
                }
            }

            //根据id大小对list排序
            for (int i = 0; i < provinces.size(); i++) {
                // Each outer pass swaps the smallest remaining id into position i, e.g. ids
                // [3,1,2] become [1,3,2] after i=0 and [1,2,3] after i=1.
                for (int j = i + 1; j < provinces.size(); j++) {
                    if (provinces.get(i).getId() > provinces.get(j).getId()) {
                        Collections.swap(provinces, i, j);
                    }
                }
            }
            items = new ArrayList<>();
            for (int i = 0; i < provinces.size(); i++) {
                items.add(provinces.get(i).getName());
            }
        }

        return items;
    }

    /**
     * Scans for the first province whose name equals the argument and stops there; the result is
     * null for an empty name or missing map, and an empty list when no province matches; cities
     * that are null or have empty names are skipped.
     */
    private List<String> loadCities(String province) {
        level = 1;
        List<String> items = null;

        if (!TextUtils.isEmpty(province)
                && provinceMap != null) {
            items = new ArrayList<>();
            Iterator<Map.Entry<Province, ArrayList<City>>> iter = provinceMap.entrySet().iterator();
            boolean isFind = false;
            while (iter.hasNext() && !isFind) {
                Map.Entry<Province, ArrayList<City>> entry = iter.next();

                Province p = entry.getKey();
                if (p != null
                        && !TextUtils.isEmpty(p.getName())
                        && p.getName().equals(province)) {
                    ArrayList<City> cities = entry.getValue();
                    if (cities != null) {
                        for (int j = 0; j < cities.size(); j++) {
                            City city = cities.get(j);
                            if (city != null && !TextUtils.isEmpty(city.getName())) {
                                items.add(city.getName());
                            }
                        }
                    }
                    isFind = true;
                }
            }
        }

        return items;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (level == 1) {
                backToProvinces();
            } else {
                finish();
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (provinceList != null) {
            provinceList.setAdapter(null);
            provinceList = null;
        }
        adapter = null;

        if (provinceMap != null) {
            provinceMap.clear();
            provinceMap = null;
        }

        if (items != null) {
            items.clear();
            items = null;
        }
    }
}
