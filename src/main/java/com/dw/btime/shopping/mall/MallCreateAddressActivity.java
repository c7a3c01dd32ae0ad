/*
 * Collects and saves a mall delivery address: contact name, phone, optional zip, a
 * province/city/district area and a street address. onCreate reads an "id" extra, looks it up in
 * the mall manager, and fills the form from the stored JSON Location if one is found. It then
 * starts a background thread that loads the area data: a province list plus city and district maps
 * keyed by parent id. The public static accessors let the separate listener, handler and thread
 * classes read and write the activity's private state. The area dialog and pickers read the city
 * list through the current provinceId and the district list through cityId, so a parent id must be
 * set before its children are looked up. submitAddress checks the form, then either sends an
 * update (only when something changed) or an add, and receivers for the update and add paths are
 * registered in onRegisterMessageReceiver.
 */
package com.dw.btime.shopping.mall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.mall.api.AreaItem;
import com.bravero.webser.mall.api.Location;
import com.bravero.webser.mall.api.MallAddress;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AddressLoadHandler;
import unnamed.AddressClickListener;
import unnamed.ResetClickListener;
import unnamed.DismissClickListener;
import unnamed.AreaConfirmClickListener;
import unnamed.AreaDialogCancelListener;
import unnamed.ProvinceSelectListener;
import unnamed.CitySelectListener;
import unnamed.DistrictSelectListener;
import unnamed.WaitDialogCancelListener3;
import unnamed.BackClickListener5;
import unnamed.AddressSaveListener;
import unnamed.AddressTouchListener;
import unnamed.AddressPickerClickListener;
import unnamed.AddressSaveResultHandler;
import unnamed.AddressDoneHandler;
import unnamed.AreaLoadThread;
import unnamed.AddressRefreshClickListener;

public class MallCreateAddressActivity extends BaseActivity{
    /**
     * Dialog id shared by showWaitDialog, hideWaitDialog and onCreateDialog, which builds the
     * progress dialog for it.
     */
    private static final int DIALOG_WAITING = 256;

    private TitleBar titleBar;
    private View loadingView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView areaText;
    private EditText zipEdit;
    private EditText addressEdit;
    private Dialog areaDialog;
    private View areaDialogView;
    private TextView provinceText;
    private TextView cityText;
    private TextView districtText;
    /**
     * Taken from the "id" intent extra, 0 when absent; a value above 0 gives the edit title, and
     * mall manager lookups with it decide between update and add.
     */
    private long addressId;
    /**
     * Captured once in onCreate and used only to size the area dialog's width.
     */
    private float density;
    private int screenWidth;

    /**
     * -1 means nothing chosen yet; showAreaDialog treats any id of 0 or more as a selection, and
     * submitAddress uses a negative provinceId to keep the stored area strings.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int districtId = -1;

    /**
     * Blocks a second submit while one is in progress; it is cleared on each validation failure,
     * and setSubmitting lets other classes clear it after a request.
     */
    private boolean submitting = false;

    /**
     * Area data filled through the setters: provinces is a flat list, cityMap is keyed by province
     * id and districtMap by city id, as the lookups below read them.
     */
    private ArrayList<AreaItem> provinces;
    private HashMap<Integer, ArrayList<AreaItem>> cityMap;
    private HashMap<Integer, ArrayList<AreaItem>> districtMap;
    /**
     * Holds the AreaLoadThread started by startAreaLoad; other classes reach it through
     * getLoadThread and setLoadThread.
     */
    private Thread loadThread;

    /**
     * Built with this activity and handed out through getHandler.
     */
    private Handler handler = new AddressLoadHandler(this);

    // Accessors used by the listener, handler and thread classes of this screen
    public static EditText getNameEdit(MallCreateAddressActivity activity) {
        return activity.nameEdit;
    }

    public static TextView getAreaText(MallCreateAddressActivity activity) {
        return activity.areaText;
    }

    public static long getAddressId(MallCreateAddressActivity activity) {
        return activity.addressId;
    }

    public static void setProvinceId(MallCreateAddressActivity activity, int provinceId) {
        activity.provinceId = provinceId;
    }

    public static int getProvinceId(MallCreateAddressActivity activity) {
        return activity.provinceId;
    }

    public static void setCityId(MallCreateAddressActivity activity, int cityId) {
        activity.cityId = cityId;
    }

    public static int getCityId(MallCreateAddressActivity activity) {
        return activity.cityId;
    }

    public static void setDistrictId(MallCreateAddressActivity activity, int districtId) {
        activity.districtId = districtId;
    }

    public static int getDistrictId(MallCreateAddressActivity activity) {
        return activity.districtId;
    }

    public static void setLoadThread(MallCreateAddressActivity activity, Thread loadThread) {
        activity.loadThread = loadThread;
    }

    public static Thread getLoadThread(MallCreateAddressActivity activity) {
        return activity.loadThread;
    }

    public static void setProvinces(MallCreateAddressActivity activity, ArrayList<AreaItem> provinces) {
        activity.provinces = provinces;
    }

    public static ArrayList<AreaItem> getProvinces(MallCreateAddressActivity activity) {
        return activity.provinces;
    }

    public static void setCityMap(MallCreateAddressActivity activity, HashMap<Integer, ArrayList<AreaItem>> cityMap) {
        activity.cityMap = cityMap;
    }

    public static HashMap<Integer, ArrayList<AreaItem>> getCityMap(MallCreateAddressActivity activity) {
        return activity.cityMap;
    }

    public static void setDistrictMap(MallCreateAddressActivity activity, HashMap<Integer, ArrayList<AreaItem>> districtMap) {
        activity.districtMap = districtMap;
    }

    public static HashMap<Integer, ArrayList<AreaItem>> getDistrictMap(MallCreateAddressActivity activity) {
        return activity.districtMap;
    }

    public static void setSubmitting(MallCreateAddressActivity activity, boolean submitting) {
        activity.submitting = submitting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Density and pixel width are read once so showAreaDialog can make the dialog 40dp
        // narrower than the screen.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        density = metrics.density;
        screenWidth = defaultDisplay.getWidth();
        // A missing extra gives 0, which skips the edit title and makes the later address lookup
        // the only way into edit mode.
        addressId = getIntent().getLongExtra("id", 0);
        setContentView(R.layout.mall_create_address);
        titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        // The title joins two resource strings, with the first picked by whether an id above 0 was
        // passed in.
        if (addressId > 0) {
            titleBar.setTitle(getResources().getString(R.string.str_mall_edit_address)
                    + getResources().getString(R.string.str_mall_address));
        }else{
            titleBar.setTitle(getResources().getString(R.string.str_mall_add_address)
                    + getResources().getString(R.string.str_mall_address));
        }

        TextView leftView = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new BackClickListener5(this));

        Button rightView = (Button) titleBar.setRightTool(TitleBar.TOOL_SAVE);
        titleBar.setOnSaveListener(new AddressSaveListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(leftView);
        MallUtils.updateTitleBarRight(this, rightView);

        loadingView = findViewById(R.id.rl_loading);

        nameEdit = (EditText) findViewById(R.id.et_name);
        // The name field starts without a visible cursor, and AddressTouchListener is attached to
        // it.
        nameEdit.setCursorVisible(false);
        nameEdit.setOnTouchListener(new AddressTouchListener(this));
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        zipEdit = (EditText) findViewById(R.id.et_zip);
        areaText = (TextView) findViewById(R.id.tv_address_ei);
        addressEdit = (EditText) findViewById(R.id.et_address);

        areaText.setOnClickListener(new AddressPickerClickListener(this));
        // A null result leaves the form empty; a found address has its fields restored from its
        // JSON data.
        MallAddress address = BTEngine.singleton().getMallMgr().getAddress(addressId);
        if (address != null) {
            Location location = null;
            // A parse failure is swallowed, leaving location null, so the form stays blank just as
            // for a new address.
            try {
                location = GsonUtil.createGson().fromJson(address.getJsonData(),
                        Location.class);
            } catch (Exception e) {

            }
            if (location != null) {
                if (!TextUtils.isEmpty(location.getName())) {
                    nameEdit.setText(location.getName());
                    // Each restored field puts the cursor after its text; empty values are set to
                    // "" rather than left alone.
                    nameEdit.setSelection(location.getName().length());
                } else {
                    nameEdit.setText("");
                }

                if (!TextUtils.isEmpty(location.getPhone())) {
                    phoneEdit.setText(location.getPhone());
                    phoneEdit.setSelection(location.getPhone().length());
                } else {
                    phoneEdit.setText("");
                }

                if (!TextUtils.isEmpty(location.getZip())) {
                    zipEdit.setText(location.getZip());
                    zipEdit.setSelection(location.getZip().length());
                } else {
                    zipEdit.setText("");
                }

                // The area label joins the non-empty province, city and district names with single
                // spaces, so province "A", no city and district "C" give "A C". Only the label is
                // set; the three ids stay -1.
                StringBuilder sbLocation = new StringBuilder();
                if (!TextUtils.isEmpty(location.getProvince())) {
                    sbLocation.append(location.getProvince());
                }
                if (!TextUtils.isEmpty(location.getCity())) {
                    if (sbLocation.length() > 0) {
                        sbLocation.append(" ");
                    }
                    sbLocation.append(location.getCity());
                }
                if (!TextUtils.isEmpty(location.getDistrict())) {
                    if (sbLocation.length() > 0) {
                        sbLocation.append(" ");
                    }
                    sbLocation.append(location.getDistrict());
                }
                if (!TextUtils.isEmpty(sbLocation.toString())) {
                    areaText.setText(sbLocation.toString());
                } else {
                    areaText.setText("");
                }

                if (!TextUtils.isEmpty(location.getAddress())) {
                    addressEdit.setText(location.getAddress());
                    addressEdit.setSelection(location.getAddress().length());
                } else {
                    addressEdit.setText("");
                }
            }
        }
        // Started last, after every view it may touch has been found.
        startAreaLoad();
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Separate receivers handle the replies to update and add requests sent by submitAddress.
        registerMessageReceiver("/mall/address/update", new AddressSaveResultHandler(this));
        registerMessageReceiver("/mall/address/add", new AddressDoneHandler(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The area data is cleared and dropped so the lists are released along with the activity.
        if (provinces != null) {
            provinces.clear();
            provinces = null;
        }
        if (cityMap != null) {
            cityMap.clear();
            cityMap = null;
        }
        if (districtMap != null) {
            districtMap.clear();
            districtMap = null;
        }
    }

    /**
     * Static entry for the listener and handler classes; it only calls finish.
     */
    public static void closeActivity(MallCreateAddressActivity activity) {
        activity.closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    // Loads the area lists in the background
    private void startAreaLoad() {
        // The thread gets this activity and can fill the area data through the static setters.
        loadThread = new AreaLoadThread(this);
        loadThread.start();
    }

    /**
     * Exposes the handler built at field initialization.
     */
    public static Handler getHandler(MallCreateAddressActivity activity) {
        return activity.handler;
    }

    public static void setLoadingVisible(MallCreateAddressActivity activity, boolean visible) {
        activity.setLoadingVisible(visible);
    }

    /**
     * Visibility only changes when needed: INVISIBLE or GONE count as hidden, and hiding always
     * uses GONE.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            if (visible) {
                if (loadingView.getVisibility() == View.GONE || loadingView.getVisibility() == View.INVISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void setProvinceItem(MallCreateAddressActivity activity, AreaItem item) {
        activity.setProvinceItem(item);
    }

    /**
     * Does nothing until showAreaDialog has found provinceText. A null item clears the text but
     * keeps provinceId, and an item with a null id changes only the text. The city and district
     * setters below follow the same rules for cityId and districtId.
     */
    private void setProvinceItem(AreaItem item) {
        if (provinceText != null) {
            if (item != null) {
                if (item.getId() != null) {
                    provinceId = item.getId();
                }
                if (!TextUtils.isEmpty(item.getTitle())) {
                    provinceText.setText(item.getTitle());
                } else {
                    provinceText.setText("");
                }
            } else {
                provinceText.setText("");
            }
        }
    }

    public static void setCityItem(MallCreateAddressActivity activity, AreaItem item) {
        activity.setCityItem(item);
    }

    private void setCityItem(AreaItem item) {
        if (cityText != null) {
            if (item != null) {
                if (item.getId() != null) {
                    cityId = item.getId();
                }
                if (!TextUtils.isEmpty(item.getTitle())) {
                    cityText.setText(item.getTitle());
                } else {
                    cityText.setText("");
                }
            } else {
                cityText.setText("");
            }
        }
    }

    public static void setDistrictItem(MallCreateAddressActivity activity, AreaItem item) {
        activity.setDistrictItem(item);
    }

    private void setDistrictItem(AreaItem item) {
        if (districtText != null) {
            if (item != null) {
                if (item.getId() != null) {
                    districtId = item.getId();
                }
                if (!TextUtils.isEmpty(item.getTitle())) {
                    districtText.setText(item.getTitle());
                } else {
                    districtText.setText("");
                }
            } else {
                districtText.setText("");
            }
        }
    }

    public static Dialog getAreaDialog(MallCreateAddressActivity activity) {
        return activity.areaDialog;
    }

    public static void showAreaDialog(MallCreateAddressActivity activity) {
        activity.showAreaDialog();
    }

    // Shows the province/city/district selection dialog
    private void showAreaDialog() {
        // The dialog and its view are built once and reused. The text views are found again and
        // their listeners replaced on each show.
        if (areaDialog == null) {
            areaDialog = new Dialog(MallCreateAddressActivity.this, R.style.ald_dialog);
        }
        if (areaDialogView == null) {
            areaDialogView = LayoutInflater.from(MallCreateAddressActivity.this)
                    .inflate(R.layout.area_dialog, null);
        }
        provinceText = (TextView) areaDialogView.findViewById(R.id.tv_province);
        provinceText.setOnClickListener(new AddressRefreshClickListener(this));
        cityText = (TextView) areaDialogView.findViewById(R.id.tv_city);
        cityText.setOnClickListener(new AddressClickListener(this));
        districtText = (TextView) areaDialogView.findViewById(R.id.tv_district);
        districtText.setOnClickListener(new ResetClickListener(this));
        TextView cancel = (TextView) areaDialogView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new DismissClickListener(this));
        TextView confirm = (TextView) areaDialogView.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new AreaConfirmClickListener(this));
        // A saved id is looked up, and an id missing from the list clears the text. With no id,
        // the first province is shown and its id stored, so provinceId -1 with a first province of
        // id 11 becomes 11 before the city step runs.
        if (provinceId >= 0) {
            setProvinceItem(findProvince(provinceId));
        } else {
            if (provinces != null && provinces.size() > 0) {
                setProvinceItem(provinces.get(0));
            } else {
                setProvinceItem(null);
            }
        }

        // The default city is read from cityMap under the provinceId set just above. Choosing the
        // first city also stores its id for the district step.
        if (cityId >= 0) {
            setCityItem(findCity(cityId));
        } else {
            if (cityMap != null) {
                ArrayList<AreaItem> cityList = cityMap.get(provinceId);
                if (cityList != null && cityList.size() > 0) {
                    setCityItem(cityList.get(0));
                } else {
                    setCityItem(null);
                }
            } else {
                setCityItem(null);
            }
        }

        // Same pattern as the city step, keyed by the cityId settled above; if no list exists for
        // that city, the district text is cleared.
        if (districtId >= 0) {
            setDistrictItem(findDistrict(districtId));
        } else {
            if (districtMap != null) {
                ArrayList<AreaItem> districtList = districtMap.get(cityId);
                if (districtList != null && districtList.size() > 0) {
                    setDistrictItem(districtList.get(0));
                } else {
                    setDistrictItem(null);
                }
            } else {
                setDistrictItem(null);
            }
        }
        // The view is set as content on every show, even when the dialog already holds it.
        if (areaDialogView != null) {
            areaDialog.setContentView(areaDialogView);
        }
        Window window = areaDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // For example, a 1080-pixel screen at density 3 gives 1080 - 120 = 960 pixels
                // wide, with the height wrapping the content.
                params.width = (int) (screenWidth - 40.0f * density);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        // Back or an outside touch can cancel the dialog, which calls AreaDialogCancelListener.
        areaDialog.setCancelable(true);
        areaDialog.setOnCancelListener(new AreaDialogCancelListener(this));
        areaDialog.show();
    }

    public static void showProvincePicker(MallCreateAddressActivity activity) {
        activity.showProvincePicker();
    }

    // Shows the province picker
    private void showProvincePicker() {
        if (provinces != null && !provinces.isEmpty()){
            // Each array entry lines up with the province at the same index, and null items or
            // empty titles leave a null entry. The index stays 0 when provinceId matches nothing,
            // as when it is -1.
            String arr[] = new String[provinces.size()];
            int selectedIndex = 0;
            for (int i = 0; i < provinces.size(); i++) {
                AreaItem item = provinces.get(i);
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        arr[i] = item.getTitle();
                    }
                    if (item.getId() != null && item.getId() == provinceId) {
                        selectedIndex = i;
                    }
                }
            }
            BTDialog.showSingleChoiceDialog(this, 0, arr, selectedIndex, true,
                    new ProvinceSelectListener(this));
        }
    }

    public static void showCityPicker(MallCreateAddressActivity activity) {
        activity.showCityPicker();
    }

    // Shows the city picker for the selected province
    private void showCityPicker() {
        if (cityMap != null) {
            // Only the cities of the current provinceId are offered; if the data is not loaded or
            // that province has no cities, no picker is shown.
            ArrayList<AreaItem> cityList = cityMap.get(provinceId);
            if (cityList != null && !cityList.isEmpty()){
                String arr[] = new String[cityList.size()];
                int selectedIndex = 0;
                for (int i = 0; i < cityList.size(); i++) {
                    AreaItem item = cityList.get(i);
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            arr[i] = item.getTitle();
                        }
                        if (item.getId() != null && item.getId() == cityId) {
                            selectedIndex = i;
                        }
                    }
                }
                // The listener gets the same list the titles came from, so the chosen index maps
                // back to its AreaItem.
                BTDialog.showSingleChoiceDialog(this, 0, arr, selectedIndex, true,
                        new CitySelectListener(this, cityList));
            }
        }
    }

    public static void showDistrictPicker(MallCreateAddressActivity activity) {
        activity.showDistrictPicker();
    }

    /**
     * Shows the districts of the current cityId in a single-choice dialog, preselecting the one
     * matching districtId or else the first; nothing is shown without a non-empty list.
     */
    private void showDistrictPicker() {
        if (districtMap != null) {
            ArrayList<AreaItem> districtList = districtMap.get(cityId);
            if (districtList != null && !districtList.isEmpty()){
                String arr[] = new String[districtList.size()];
                int selectedIndex = 0;
                for (int i = 0; i < districtList.size(); i++) {
                    AreaItem item = districtList.get(i);
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            arr[i] = item.getTitle();
                        }
                        if (item.getId() != null && item.getId() == districtId) {
                            selectedIndex = i;
                        }
                    }
                }
                BTDialog.showSingleChoiceDialog(this, 0, arr, selectedIndex, true,
                        new DistrictSelectListener(this, districtList));
            }
        }
    }

    public static int findProvinceId(MallCreateAddressActivity activity, String name) {
        return activity.findProvinceId(name);
    }

    /**
     * Returns the id of the first province whose title equals name exactly and has a non-null id.
     * Returns -1 for an empty name, unloaded data or no match.
     */
    private int findProvinceId(String name) {
        if (!TextUtils.isEmpty(name) && provinces != null) {
            for (int i = 0; i < provinces.size(); i++) {
                AreaItem item = provinces.get(i);
                if (item != null && name.equals(item.getTitle())) {
                    if (item.getId() != null) {
                        return item.getId();
                    }
                }
            }
        }
        return -1;
    }

    public static int findCityId(MallCreateAddressActivity activity, String name) {
        return activity.findCityId(name);
    }

    /**
     * Searches only the cities of the current provinceId, so a name that exists only under another
     * province gives -1.
     */
    private int findCityId(String name) {
        if (!TextUtils.isEmpty(name) && cityMap != null) {
            ArrayList<AreaItem> list = cityMap.get(provinceId);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AreaItem item = list.get(i);
                    if (item != null && name.equals(item.getTitle())) {
                        if (item.getId() != null) {
                            return item.getId();
                        }
                    }
                }
            }
        }
        return -1;
    }

    public static int findDistrictId(MallCreateAddressActivity activity, String name) {
        return activity.findDistrictId(name);
    }

    /**
     * Searches only the districts of the current cityId, returning -1 for an empty name, unloaded
     * data or no match.
     */
    private int findDistrictId(String name) {
        if (!TextUtils.isEmpty(name) && districtMap != null) {
            ArrayList<AreaItem> list = districtMap.get(cityId);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AreaItem item = list.get(i);
                    if (item != null && name.equals(item.getTitle())) {
                        if (item.getId() != null) {
                            return item.getId();
                        }
                    }
                }
            }
        }
        return -1;
    }

    public static AreaItem findProvince(MallCreateAddressActivity activity, int id) {
        return activity.findProvince(id);
    }

    /**
     * Linear scan by id that skips null items and null ids; it returns null when nothing matches
     * or the list is not loaded.
     */
    private AreaItem findProvince(int id) {
        if (provinces != null) {
            for (int i = 0; i < provinces.size(); i++) {
                AreaItem item = provinces.get(i);
                if (item != null && item.getId() != null && item.getId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    public static AreaItem findCity(MallCreateAddressActivity activity, int id) {
        return activity.findCity(id);
    }

    /**
     * Only the cities of the current provinceId are scanned, so a city id from another province
     * returns null.
     */
    private AreaItem findCity(int id) {
        if (cityMap != null) {
            ArrayList<AreaItem> list = cityMap.get(provinceId);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AreaItem item = list.get(i);
                    if (item != null && item.getId() != null && item.getId() == id){
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public static AreaItem findDistrict(MallCreateAddressActivity activity, int id) {
        return activity.findDistrict(id);
    }

    /**
     * Scoped to the districts of the current cityId, like findCity is scoped to the province.
     */
    private AreaItem findDistrict(int id) {
        if (districtMap != null) {
            ArrayList<AreaItem> list = districtMap.get(cityId);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AreaItem item = list.get(i);
                    if (item != null && item.getId() != null && item.getId() == id) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public static void submitAddress(MallCreateAddressActivity activity, long addressId) {
        activity.submitAddress(addressId);
    }

    /**
     * Checks run in order (name, phone, phone format, area label, street address), and the first
     * failure shows a tip and clears submitting. Focus moves to the failing field, except for the
     * area, which is a label opened by tapping.
     */
    private void submitAddress(long addressId) {
        if (!submitting) {
            submitting = true;
            String name = "";
            if (nameEdit != null) {
                name = nameEdit.getText().toString().trim();
            }
            if (TextUtils.isEmpty(name)) {
                submitting = false;
                CommonUI.showTipInfo(MallCreateAddressActivity.this, R.string.str_name_empty_check);
                nameEdit.requestFocus();
                return;
            }
            String phone = "";
            if (phoneEdit != null) {
                phone = phoneEdit.getText().toString().trim();
            }
            if (TextUtils.isEmpty(phone)) {
                submitting = false;
                CommonUI.showTipInfo(MallCreateAddressActivity.this, R.string.str_phone_empty_check);
                phoneEdit.requestFocus();
                return;
            }
            // A non-empty phone must also pass Utils.isVaildPhonum.
            if (!Utils.isVaildPhonum(phone)) {
                submitting = false;
                CommonUI.showTipInfo(MallCreateAddressActivity.this, R.string.str_sms_phone_invalid);
                phoneEdit.requestFocus();
                return;
            }
            String area = "";
            if (areaText != null) {
                area = areaText.getText().toString().trim();
            }
            // Only the visible label is checked here, so a label restored in onCreate passes even
            // while every id is still -1.
            if (TextUtils.isEmpty(area)) {
                submitting = false;
                CommonUI.showTipInfo(MallCreateAddressActivity.this, R.string.str_area_check);
                return;
            }
            String address = "";
            if (addressEdit != null) {
                address = addressEdit.getText().toString().trim();
            }
            if (TextUtils.isEmpty(address)) {
                submitting = false;
                CommonUI.showTipInfo(MallCreateAddressActivity.this, R.string.str_address_check);
                addressEdit.requestFocus();
                return;
            }
            // The zip is optional and may stay empty.
            String zipCode = "";
            if (zipEdit != null) {
                zipCode = zipEdit.getText().toString().trim();
            }
            String province = "";
            String city = "";
            String district = "";
            // The province, city and district titles come from the selected ids, not from the area
            // label. Ids no longer found give empty strings. When editing with no area picked
            // (ids of -1), the stored values are kept.
            AreaItem provinceItem = findProvince(provinceId);
            if (provinceItem != null) {
                province = provinceItem.getTitle();
            }
            AreaItem cityItem = findCity(cityId);
            if (cityItem != null) {
                city = cityItem.getTitle();
            }
            AreaItem districtItem = findDistrict(districtId);
            if (districtItem != null) {
                district = districtItem.getTitle();
            }
            // The addressId argument, not the field, picks the mode: a stored address means an
            // update, and none means an add.
            MallMgr mallMgr = BTEngine.singleton().getMallMgr();
            MallAddress addressInfo = mallMgr.getAddress(addressId);
            if (addressInfo != null) {
                Location location = null;
                try {
                    location = GsonUtil.createGson().fromJson(
                            addressInfo.getJsonData(), Location.class);
                } catch (Exception e) {
                }
                if (location != null) {
                    if (provinceId < 0) {
                        // Null stored strings become "" so the equals checks below never run on
                        // null.
                        province = location.getProvince() != null ? location.getProvince() : "";
                        city = location.getCity() != null ? location.getCity() : "";
                        district = location.getDistrict() != null ? location.getDistrict() : "";
                    }
                    // Fields are compared in order and checking stops at the first difference. A
                    // stored null counts as a change, because equals(null) is false: stored zip
                    // null and an empty form zip give "".equals(null) false, so an update is sent.
                    boolean isChange = false;
                    if (!name.equals(location.getName())) {
                        isChange = true;
                    }
                    if (!isChange) {
                        if (!phone.equals(location.getPhone())) {
                            isChange = true;
                        }
                    }
                    if (!isChange) {
                        if (!zipCode.equals(location.getZip())) {
                            isChange = true;
                        }
                    }
                    if (!isChange) {
                        if (!province.equals(location.getProvince())) {
                            isChange = true;
                        }
                    }
                    if (!isChange) {
                        if (!city.equals(location.getCity())) {
                            isChange = true;
                        }
                    }
                    if (!isChange) {
                        if (!district.equals(location.getDistrict())) {
                            isChange = true;
                        }
                    }
                    if (!isChange) {
                        if (!address.equals(location.getAddress())) {
                            isChange = true;
                        }
                    }
                    if (isChange) {
                        // A fresh Location is built rather than editing the parsed one, so only
                        // these seven fields reach the saved JSON.
                        location = new Location();
                        location.setProvince(province);
                        location.setCity(city);
                        location.setDistrict(district);
                        location.setName(name);
                        location.setPhone(phone);
                        location.setAddress(address);
                        location.setZip(zipCode);
                        String locationStr = "";
                        // A serialization failure leaves locationStr as "", which is then stored
                        // as the address data.
                        try {
                            locationStr = GsonUtil.createGson().toJson(location);
                        } catch (Exception e) {

                        }
                        addressInfo.setJsonData(locationStr);
                        // submitting stays true while the request is in flight and the wait dialog
                        // blocks the form.
                        mallMgr.requestUpdateAddress(0, addressInfo);
                        showWaitDialog();
                    } else {
                        // Nothing changed, so the screen closes without a request.
                        finish();
                    }
                }else{
                    // The stored JSON could not be read, so only the flag is cleared; nothing is
                    // sent and no tip is shown.
                    submitting = false;
                }
            } else {
                // The new address is tied to the current user's uid and carries the same seven
                // fields as an update.
                addressInfo = new MallAddress();
                addressInfo.setUid(BTEngine.singleton().getUserMgr().getUID());
                Location location = new Location();
                location.setProvince(province);
                location.setCity(city);
                location.setDistrict(district);
                location.setName(name);
                location.setPhone(phone);
                location.setAddress(address);
                location.setZip(zipCode);
                String locationStr = "";
                try {
                    locationStr = GsonUtil.createGson().toJson(location);
                } catch (Exception e) {

                }
                addressInfo.setJsonData(locationStr);
                mallMgr.requestAddAddress(addressInfo);
                showWaitDialog();
            }
        }
    }

    /**
     * Any exception from showDialog is swallowed, so a failed show only means no dialog appears.
     */
    protected void showWaitDialog() {
        try {
            showDialog(DIALOG_WAITING);
        } catch (Exception e){

        }
    }

    /**
     * dismissDialog throws IllegalArgumentException when this id was never shown, so calling it
     * without a prior show is ignored.
     */
    public void hideWaitDialog() {
        try {
            dismissDialog(DIALOG_WAITING);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * For DIALOG_WAITING this builds an indeterminate progress dialog with the wait message that
     * Back can't dismiss; other ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_WAITING:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.str_wait));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog
                        .setOnCancelListener(new WaitDialogCancelListener3(this));
                dialog = progressDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
}
