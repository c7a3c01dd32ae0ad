/*
 * Shows a two-tab location picker in a ViewPager, with a LocationPhotoView on page 0 and a
 * LocationCurrentView on page 1, both built once from the Intent's extras. readIntentExtras
 * settles the shared latitude/longitude, hasLocation and isCurrent, and isCurrent picks the
 * opening tab. Tab taps and swipes both go through selectTab, which restyles the tabs and notifies
 * the chosen page. A page's choice arrives through tabListItemClick and is returned as is. Manual
 * entry, opened by the OK button or by the "manual" extra, starts LocationManualActivity and
 * returns its address as "title".
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.LocationBaseView;
import com.dw.btime.shopping.view.LocationCurrentView;
import com.dw.btime.shopping.view.LocationPhotoView;

public class LocationTabActivity extends BaseActivity implements LocationBaseView.OnLocationTabListItemClickListener {
    private ViewPager pager;
    private View[] pages;
    /**
     * Updated only by onPageSelected; the OK handler uses it to prefill manual entry only on tab
     * 0.
     */
    private int currentIndex = 0;
    private View photoTab, currentTab;
    private TextView photoTabText, currentTabText;
    private ImageView photoTabIndicator, currentTabIndicator;
    /**
     * Point handed to both pages; it stays 0,0 when the Intent has neither a photo nor an activity
     * point.
     */
    private double latitude = 0, longitude = 0;
    //判断是哪种标签类型的地点
    private boolean isCurrent = false;
    private String title;
    private String address;
    private String distance;
    private Utils.LatLong photoLocation;
    private Utils.LatLong activityLocation;
    //是否设置了位置信息
    private boolean hasLocation = false;
    //是否是找不到地点选择
    private boolean manual = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_tab);
        TitleBar titleBar=(TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_act3_location_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new TitleBar.OnBackListener() {
            @Override
            public void onBack(View v) {
                closeTab();
            }
        });
        Button btn=(Button) titleBar.setRightTool(TitleBar.TOOL_OK);
        btn.setText(R.string.str_location_manual_title);
        titleBar.setOnOkListener(new TitleBar.OnOkListener() {
            @Override
            public void onOk(View v) {
                Intent intent=new Intent(LocationTabActivity.this,LocationManualActivity.class);
                // The caller's title prefills manual entry only while the photo tab is showing.
                if(currentIndex == 0)
                    intent.putExtra("title",title);
                startActivityForResult(intent,94);
            }
        });
        // Must run before createPages, which hands these values to both pages.
        readIntentExtras();
        photoTab = findViewById(R.id.photo_pos_tab);
        currentTab = findViewById(R.id.curr_pos_tab);
        photoTabText = (TextView) photoTab.findViewById(R.id.photo_tv);
        photoTabIndicator = (ImageView) photoTab.findViewById(R.id.photo_iv);
        currentTabText = (TextView) currentTab.findViewById(R.id.current_tv);
        currentTabIndicator = (ImageView) currentTab.findViewById(R.id.current_iv);
        pager = (ViewPager) findViewById(R.id.pager);
        // getCount reports 0 until createPages fills pages.
        pager.setAdapter(new LocationPagerAdapter());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        createPages();
        setTabClickListeners();
        //根据isCurrent展示页面
        if(isCurrent) {
            selectTab(1);
        }else {
            selectTab(0);
        }
        // With the "manual" extra, manual entry opens right away, prefilled with the title
        // whichever tab is showing.
        if(manual){
            Intent intent=new Intent(this,LocationManualActivity.class);
            intent.putExtra("title", title);
            startActivityForResult(intent,94);
        }
    }

    /**
     * An activity point overrides the photo point's coordinates when both are present. A photo
     * point sets hasLocation, and so does an activity point unless isCurrent was requested. With
     * neither, isCurrent is forced on so the screen opens on tab 1. Example: only an activity
     * point with isCurrent true keeps the activity coordinates but leaves hasLocation false.
     */
    private void readIntentExtras(){
        Intent intent=getIntent();
            title = intent.getStringExtra("title");
            address= intent.getStringExtra("address");
            distance = intent.getStringExtra("distance");
            isCurrent=intent.getBooleanExtra("isCurrent",false);
            manual=intent.getBooleanExtra("manual", false);
            photoLocation=(Utils.LatLong)intent.getSerializableExtra("photo_loc");
            activityLocation=(Utils.LatLong)intent.getSerializableExtra("activity_loc");
            if(photoLocation!=null){
                latitude=photoLocation.latitude;
                longitude=photoLocation.longitude;
                hasLocation=true;
            }
            if(activityLocation!=null){
                latitude=activityLocation.latitude;
                longitude=activityLocation.longitude;
                if(!isCurrent)//不是当前位置时才标记为true
                    hasLocation=true;
            }
            if(!hasLocation)
                isCurrent=true;
    }
    /**
     * Both pages get the same values, but only the photo page is told hasLocation, and each
     * reports a choice through tabListItemClick.
     */
    private void createPages() {
        pages = new View[2];
        LocationPhotoView photoView = new LocationPhotoView(this);
        photoView.setValues(title, address,distance, latitude, longitude,isCurrent,hasLocation,manual);
        photoView.setListener(this);
        pages[0] = photoView;
        LocationCurrentView currentView = new LocationCurrentView(this);
        currentView.setValues(title, address ,distance, latitude, longitude,isCurrent,manual);
        currentView.setListener(this);
        pages[1] = currentView;
    }

    /**
     * Moves the pager without animation, colours the chosen tab orange and the other black, and
     * swaps the indicators. onPageSelected then updates currentIndex whenever the page actually
     * changes. Indexes other than 0 and 1 change no styling.
     */
    private void selectTab(int index) {
        if(pager != null)
            pager.setCurrentItem(index, false);
        if(index == 0) {
            if(photoTabText != null)
                photoTabText.setTextColor(getResources().getColor(R.color.orange));
            setPhotoTabIndicator(true);
            if(currentTabText != null)
                currentTabText.setTextColor(getResources().getColor(android.R.color.black));
            setCurrentTabIndicator(false);
        }else if(index == 1) {
            if(photoTabText != null)
                photoTabText.setTextColor(getResources().getColor(android.R.color.black));
            setPhotoTabIndicator(false);
            if(currentTabText != null)
                currentTabText.setTextColor(getResources().getColor(R.color.orange));
            setCurrentTabIndicator(true);
        }
        notifyTabSelected(index);
    }

    /**
     * Tells the page view it was selected; nothing happens before createPages fills pages.
     */
    private void notifyTabSelected(int index) {
        if(index < 0 && index >= 2)
            return;
        if(pages == null)
            return;
        View v = pages[index];
        if(v != null && v instanceof LocationBaseView) {
            ((LocationBaseView)v).onTabSelected();
        }
    }

    /**
     * Changes visibility only when needed, and hiding uses GONE.
     */
    private void setPhotoTabIndicator(boolean show) {
        if(photoTabIndicator != null) {
            if(show) {
                if(photoTabIndicator.getVisibility() == View.INVISIBLE || photoTabIndicator.getVisibility() == View.GONE) {
                    photoTabIndicator.setVisibility(View.VISIBLE);
                }
            }else {
                if(photoTabIndicator.getVisibility() == View.VISIBLE)
                    photoTabIndicator.setVisibility(View.GONE);
            }
        }
    }

    private void setCurrentTabIndicator(boolean show) {
        if(currentTabIndicator != null) {
            if(show) {
                if(currentTabIndicator.getVisibility() == View.INVISIBLE || currentTabIndicator.getVisibility() == View.GONE) {
                    currentTabIndicator.setVisibility(View.VISIBLE);
                }
            }else {
                if(currentTabIndicator.getVisibility() == View.VISIBLE)
                    currentTabIndicator.setVisibility(View.GONE);
            }
        }
    }

    private void setTabClickListeners() {
        photoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        currentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
    }

    private void closeTab() {
        finish();
    }

    /**
     * Each page gets onDestory before pages is cleared, and the adapter is detached so the pager
     * no longer reads the cleared array.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pages != null) {
            for(int i = 0; i < pages.length; i++) {
                View v = pages[i];
                if(v != null && v instanceof  LocationBaseView) {
                    ((LocationBaseView)v).onDestory();
                }
            }
            pages = null;
        }
        if(pager != null)
            pager.setAdapter(null);
    }

    /**
     * The page builds the result Intent, and it is returned unchanged with RESULT_OK.
     */
    @Override
    public void tabListItemClick(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 94:{
                if(resultCode==RESULT_OK&&data!=null){
                    // The manual screen's "address" and "manual" extras go back as "title" and
                    // "manual"; a cancelled manual entry leaves this screen open.
                    address=data.getStringExtra("address");
                    boolean isManual=data.getBooleanExtra("manual",false);
                    Intent intent=new Intent();
                    intent.putExtra("title", address);
                    intent.putExtra("manual", isManual);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Serves the two prebuilt page views. Each view is its own key, so isViewFromObject is an
     * identity test, and destroyItem only detaches a view so it can be added again.
     */
    private class LocationPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero until createPages runs and again after onDestroy clears pages.
            return pages == null? 0 : 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(pages == null)
                return null;
            View v = pages[position];
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    // Accessors for the screen's helpers in package unnamed
    public static View[] getPages(LocationTabActivity a) {
        return a.pages;
    }

    public static void setPages(LocationTabActivity a, View[] pages) {
        a.pages = pages;
    }

    public static int getCurrentIndex(LocationTabActivity a) {
        return a.currentIndex;
    }

    public static void setCurrentIndex(LocationTabActivity a, int index) {
        a.currentIndex = index;
    }

    public static void selectTab(LocationTabActivity a, int index) {
        a.selectTab(index);
    }

    public static boolean isManual(LocationTabActivity a) {
        return a.manual;
    }

    public static String getTabTitle(LocationTabActivity a) {
        return a.title;
    }

    public static void closeTab(LocationTabActivity a) {
        a.closeTab();
    }
}
