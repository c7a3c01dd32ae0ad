/*
 * Shows two web pages, product details and a purchase notice, under a pair of tabs, with only one
 * page attached to a shared container at a time. The caller loads the detail page through
 * loadDetailWebUrl or refresh; the notice page loads itself the first time its tab is shown. Tab
 * clicks are handled by listener objects that are given this view, and getCurrentTab exposes the
 * active tab to them. onTabChanged flips the tab, restyles both tabs and swaps the attached web
 * view, and onDestroy tears both web views down.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.WebViewEx;

import unnamed.MallDetailWebViewTabChangeAltListener;
import unnamed.MallDetailWebViewTabChangeListener;

public class MallDetailWebView extends LinearLayout{
    private LinearLayout webContainer;
    private WebViewEx detailWebView;
    private WebViewEx noticeWebView;
    private TextView detailTab;
    private TextView noticeTab;
    private View titleView;
    
    /**
     * Shared by both web views, so whichever is attached fills the container.
     */
    private LinearLayout.LayoutParams webLayoutParams;
    
    /**
     * 0 while the detail tab is active and 1 for the notice tab. It starts at 0, matching the
     * detail view attached in the constructor.
     */
    private int currentTab = 0;
    /**
     * Set when the notice page is first requested, so it is loaded at most once.
     */
    private boolean noticeLoaded = false;
    /**
     * Set by loadDetailWebUrl so that refresh does not request the detail page again.
     */
    private boolean detailLoaded = false;
    private long itemId;
    public MallDetailWebView(Context context, long itemId) {
        super(context);
        
        this.itemId = itemId;
        
        View rootView = LayoutInflater.from(context).inflate(R.layout.mall_detail_info_item, this);
        titleView = rootView.findViewById(R.id.title_area);
        detailTab = (TextView)rootView.findViewById(R.id.detail_tab);
        noticeTab = (TextView)rootView.findViewById(R.id.notice_tab);
        detailTab.setOnClickListener(new MallDetailWebViewTabChangeListener(MallDetailWebView.this));
        noticeTab.setOnClickListener(new MallDetailWebViewTabChangeAltListener(MallDetailWebView.this));
        
        webContainer = (LinearLayout)rootView.findViewById(R.id.web_container);
        
        detailWebView = createWebView();
        noticeWebView = createWebView();
        
        webLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the detail page is attached at first; the notice view stays detached until its tab
        // is chosen.
        webContainer.addView(detailWebView, webLayoutParams);
    }

    // Accessor used by the tab listeners outside this package
    public static int getCurrentTab(MallDetailWebView view) {
        return view.currentTab;
    }
    
    private WebViewEx createWebView(){
        WebViewEx webView = new WebViewEx(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        
        return webView;
    }
    
    public void loadDetailWebUrl(String url){
        // Marked before the request starts, so any later refresh does nothing, even if this load
        // fails.
        detailLoaded = true;
        detailWebView.loadUrl(url);
    }
    
    public void refresh(String url){
        if(!this.detailLoaded){
            loadDetailWebUrl(url);
        }
    }
    
    /**
     * Changes visibility only when it differs from the current state. Hiding uses GONE, so the
     * title area gives up its space.
     */
    public void setTitileVisible(boolean isVisible){
        if(titleView != null){
            if(isVisible){
                if(titleView.getVisibility() == View.GONE
                        || titleView.getVisibility() == View.INVISIBLE){
                    titleView.setVisibility(View.VISIBLE);
                }
            }else{
                if(titleView.getVisibility() == View.VISIBLE){
                    titleView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * Hiding removes every child of the container, not just the detail view, so it clears
     * whichever page is attached.
     */
    public void setDetailWebVisible(boolean isVisible){
        if(detailWebView != null){
            if(isVisible){
                // Adding a view that still has a parent throws, so this depends on the container
                // having been emptied first.
                webContainer.addView(detailWebView, webLayoutParams);
            }else{
                webContainer.removeAllViews();
            }
        }
    }
    
    public void setNoticeWebVisible(boolean isVisible){
        if(noticeWebView != null){
            if(isVisible){
                webContainer.addView(noticeWebView, webLayoutParams);
            }else{
                webContainer.removeAllViews();
            }
        }
    }
    
    /**
     * Toggles between the two tabs and redraws them. The active tab gets white text and its on
     * background, and the other tab gets the normal text colour and its off background.
     */
    public void onTabChanged(){
        if(currentTab == 0){
            currentTab = 1;
        }else{
            currentTab = 0;
        }
        if(currentTab == 0){
            detailTab.setTextColor(0xffffffff);
            detailTab.setBackgroundResource(R.drawable.bg_mall_detail_tab_on);
            noticeTab.setTextColor(getResources().getColor(R.color.mall_detail_tab_text));
            noticeTab.setBackgroundResource(R.drawable.bg_mall_notice_tab_off);
            
            // The hide call comes first because it empties the container, so the page being shown
            // can then be added without a parent.
            setNoticeWebVisible(false);
            setDetailWebVisible(true);
        }else{
            detailTab.setTextColor(getResources().getColor(R.color.mall_detail_tab_text));
            detailTab.setBackgroundResource(R.drawable.bg_mall_detail_tab_off);
            noticeTab.setTextColor(0xffffffff);
            noticeTab.setBackgroundResource(R.drawable.bg_mall_notice_tab_on);
            
            // The notice page is requested only the first time its tab opens. Which of the two
            // addresses is used depends on whether MallCrazyBuyOverseaList.isLocalId accepts
            // itemId.
            if(!noticeLoaded){
                noticeLoaded = true;
                if(MallCrazyBuyOverseaList.isLocalId(itemId)){
                	noticeWebView.loadUrl("https://static.example/cnt0/html/0/30/gmxz_kjg.html");
                }else{
                	noticeWebView.loadUrl("http://static.example/cnt0/html/0/30/gmxz.html");
                }
            }
            
            setDetailWebVisible(false);
            setNoticeWebVisible(true);
        }
    }
    
    /**
     * Detaches both pages and calls onDestory on each web view. It then nulls the fields, so later
     * calls to the visibility methods skip the web views.
     */
    public void onDestroy(){
        if(webContainer != null){
            webContainer.removeAllViews();
            webContainer = null;
        }
        if(detailWebView != null){
            detailWebView.onDestory();
            detailWebView = null;
        }
        if(noticeWebView != null){
            noticeWebView.onDestory();
            noticeWebView = null;
        }
    }
}
