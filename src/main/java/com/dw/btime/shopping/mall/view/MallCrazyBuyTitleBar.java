/*
 * Title bar with up to three switchable tabs and a cart button. setModulesVisible shows or hides
 * each tab and gives each visible tab its position among the visible ones, in spec, overseas,
 * mommy-yin order. It then selects whichever tab sits at position 0. Every selection, from code or
 * a tap, passes through setCurrentTab into applyTabStyle. That method highlights one tab and
 * reports the tab's position, not its TAB_ constant, to the listener. The child views are looked
 * up in onFinishInflate, so setModulesVisible needs inflation to have finished first.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class MallCrazyBuyTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * TAB_NONE matches no case in applyTabStyle, so selecting it changes no styling and sends no
     * callback.
     */
    public static final int TAB_NONE = 100;
    public static final int TAB_SPECIAL = 1;
    public static final int TAB_OVER_SEA = 2;
    public static final int TAB_MOMMY_YIN = 3;

    private ImageView mommyYinIcon;
    private TextView specTitleView;

    private TextView globalTitleView;

    private TextView mommyYinTitleView;
    private View specTab;
    private View overSeaTab;
    private View mommyYinTab;
    private String specTitle;
    private String globalTitle;
    private int currentTab;
    private OnCrazyTitleBarSelectedListener listener;

    private TextView cardTip;

    private ImageView specIcon;
    private ImageView globalIcon;
    private ImageView cartIcon;
    /**
     * Position of each tab among the visible tabs, or -1 while hidden. These are set only by
     * setModulesVisible and are sent to the listener in place of the TAB_ value.
     */
    private int specTabIndex = -1;
    private int overSeaTabIndex = -1;
    private int mommyYinTabIndex = -1;
    public MallCrazyBuyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // Default titles from resources. setSpecTitle and setGlobalTitle compare against these
            // to skip redundant updates.
            specTitle = getResources().getString(R.string.spec_tab_title);
            globalTitle = getResources().getString(R.string.globle_tab_title);
            cardTip = (TextView) findViewById(R.id.cart_badge);

            specTab = findViewById(R.id.spec_tab);
            overSeaTab = findViewById(R.id.ocean_tab);
            mommyYinTab = findViewById(R.id.mommy_yin_tab);
            specTitleView = (TextView) findViewById(R.id.spec_title);
            specTitleView.setText(specTitle);
            globalTitleView = (TextView) findViewById(R.id.ocean_title);
            globalTitleView.setText(globalTitle);
            mommyYinTitleView = (TextView) findViewById(R.id.mommy_yin_title);
            specIcon = (ImageView) findViewById(R.id.spec_icon);
            globalIcon = (ImageView) findViewById(R.id.ocean_icon);
            mommyYinIcon= (ImageView) findViewById(R.id.mommy_yin_icon);

            cartIcon = (ImageView) findViewById(R.id.goods_cart);
            cartIcon.setOnClickListener(this);
            specTab.setOnClickListener(this);
            overSeaTab.setOnClickListener(this);
            mommyYinTab.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores empty titles and titles equal to the one already shown. Before inflation the call is
     * dropped entirely and the stored title keeps its old value.
     */
    public void setSpecTitle(String specTitle) {
        if (specTitleView != null) {
            if (!TextUtils.isEmpty(specTitle) && !specTitle.equals(this.specTitle)) {
                specTitleView.setText(specTitle);
                this.specTitle = specTitle;
            }
        }
    }

    /**
     * Same rules as setSpecTitle, applied to the overseas tab title.
     */
    public void setGlobalTitle(String globalTitle) {
        if (globalTitleView != null) {
            if (!TextUtils.isEmpty(globalTitle) && !globalTitle.equals(this.globalTitle)) {
                globalTitleView.setText(globalTitle);
                this.globalTitle = globalTitle;
            }
        }
    }

    public void setListener(OnCrazyTitleBarSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Locals shadow the index fields, so all three fields are replaced together at the end. Each
     * visible tab takes the next position, and every tab after the first visible one gets a left
     * margin. Example: spec hidden with overseas and mommy-yin visible gives overseas index 0 with
     * no margin and mommy-yin index 1 with a margin, so updateCurrentTab then selects
     * TAB_OVER_SEA.
     */
    public void setModulesVisible(boolean specVisible, boolean overSeaVisible,boolean mommyYinVisible) {
        int index = 0;
        int specTabIndex = -1;
        int overSeaTabIndex = -1;
        int mommyYinTabIndex= -1;
        if (specVisible) {
            specTab.setVisibility(View.VISIBLE);
            specTabIndex = index;
            index += 1;
        } else {
            specTab.setVisibility(View.GONE);
        }
        if (overSeaVisible) {
            overSeaTab.setVisibility(View.VISIBLE);
            // index is incremented before the check, so 1 means overseas is the first visible tab
            // and 2 means it follows spec.
            index += 1;
            if (index == 1) {
                setViewLeftMargin(overSeaTab, false);
                overSeaTabIndex = 0;
            }else if(index == 2) {
                setViewLeftMargin(overSeaTab, true);
                overSeaTabIndex = 1;
            }
        } else {
            overSeaTab.setVisibility(View.GONE);
        }
        if(mommyYinVisible){
            mommyYinTab.setVisibility(View.VISIBLE);
            // index can reach 1, 2 or 3 here depending on how many earlier tabs are visible. Only
            // the first position drops the margin.
            index+=1;
            if (index == 1) {
                setViewLeftMargin(mommyYinTab, false);
                mommyYinTabIndex = 0;
            }else if (index == 2) {
                setViewLeftMargin(mommyYinTab, true);
                mommyYinTabIndex = 1;
            }else if(index == 3){
                setViewLeftMargin(mommyYinTab,true);
                mommyYinTabIndex = 2;
            }
        }else {
            mommyYinTab.setVisibility(View.GONE);
        }
        // The fields must be written before updateCurrentTab, which reads them.
        this.specTabIndex = specTabIndex;
        this.overSeaTabIndex = overSeaTabIndex;
        this.mommyYinTabIndex = mommyYinTabIndex;

        updateCurrentTab();
    }

    /**
     * The existing params are cast to LinearLayout.LayoutParams, so the tab's parent must be a
     * LinearLayout. A tab without params gets new wrap-content params before the margin is set.
     */
    private void setViewLeftMargin(View v, boolean isNeedMargin) {
        if (v != null) {
            LinearLayout.LayoutParams tabLp = (LinearLayout.LayoutParams) v.getLayoutParams();
            if (tabLp == null) {
                tabLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                v.setLayoutParams(tabLp);
            }
            if (isNeedMargin) {
                tabLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_28);
            } else {
                tabLp.leftMargin = 0;
            }
        }
    }

    /**
     * Selects the tab at position 0. If no tab is visible, every index is -1. In that case
     * currentTab keeps its previous value, its styling is reapplied and no callback is sent.
     */
    private void updateCurrentTab() {
        if (specTabIndex == 0) {
            currentTab = TAB_SPECIAL;
        }

        if (overSeaTabIndex == 0) {
            currentTab = TAB_OVER_SEA;
        }
        if(mommyYinTabIndex == 0){
            currentTab = TAB_MOMMY_YIN;
        }
        // Always called, so each setModulesVisible pass re-sends onCrazyTabSelected for the first
        // tab, even if that tab was already selected.
        setCurrentTab(currentTab);
    }

    /**
     * Changes visibility only when it would actually change. Hiding uses GONE, so the badge then
     * takes no space.
     */
    public void setCardTipVisible(boolean visible) {
        if (cardTip != null) {
            if (visible) {
                if (cardTip.getVisibility() == GONE || cardTip.getVisibility() == INVISIBLE) {
                    cardTip.setVisibility(VISIBLE);
                }
            } else {
                if (cardTip.getVisibility() == VISIBLE) {
                    cardTip.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Exposes the badge view so callers can set its text directly.
     */
    public TextView getCardTip(){
        return cardTip;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.spec_tab:
                if (currentTab != TAB_SPECIAL) {
                    setCurrentTab(TAB_SPECIAL);
                }
                break;
            case R.id.ocean_tab:
                if (currentTab != TAB_OVER_SEA) {
                    setCurrentTab(TAB_OVER_SEA);
                }
                break;
            case R.id.mommy_yin_tab:
                if(currentTab!=TAB_MOMMY_YIN){
                    setCurrentTab(TAB_MOMMY_YIN);
                }
                break;
            case R.id.goods_cart:
                if (listener != null)
                    listener.onCrazyGoodsCartClick();
                break;
        }
    }

    /**
     * Public entry point for selection; it does not check whether the tab is visible.
     * applyTabStyle skips the callback for a hidden tab, whose index is -1.
     */
    public void setCurrentTab(int tab) {
        this.currentTab = tab;
        applyTabStyle(tab);
    }

    /**
     * Each case highlights one title and icon, resets the other two, then reports the selected
     * tab's visible position.
     */
    private void applyTabStyle(int tab) {
        switch (tab) {
            case TAB_SPECIAL: {
                setTabTextColor(specTitleView, true);
                setIconVisible(specIcon, true);
                setTabTextColor(globalTitleView, false);
                setIconVisible(globalIcon, false);
                setTabTextColor(mommyYinTitleView,false);
                setIconVisible(mommyYinIcon,false);
                if (listener != null && specTabIndex >= 0) {
                    listener.onCrazyTabSelected(specTabIndex);
                }
                break;
            }
            case TAB_OVER_SEA: {
                setTabTextColor(specTitleView, false);
                setIconVisible(specIcon, false);
                setTabTextColor(globalTitleView, true);
                setIconVisible(globalIcon, true);
                setTabTextColor(mommyYinTitleView,false);
                setIconVisible(mommyYinIcon,false);
                if (listener != null && overSeaTabIndex >= 0) {
                    listener.onCrazyTabSelected(overSeaTabIndex);
                }
                break;
            }
            case TAB_MOMMY_YIN: {
                setTabTextColor(specTitleView, false);
                setIconVisible(specIcon, false);
                setTabTextColor(globalTitleView, false);
                setIconVisible(globalIcon, false);
                setTabTextColor(mommyYinTitleView,true);
                setIconVisible(mommyYinIcon,true);
                if (listener != null && mommyYinTabIndex >= 0) {
                    listener.onCrazyTabSelected(mommyYinTabIndex);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The selected tab uses white text; the others use black.
     */
    private void setTabTextColor(TextView textView, boolean hight) {
        if (textView != null) {
            if (hight) {
                textView.setTextColor(getResources().getColor(R.color.mall_white));
            } else {
                textView.setTextColor(getResources().getColor(R.color.mall_black));
            }
        }
    }

    private void setIconVisible(ImageView icon, boolean visible) {
        if (icon != null) {
            if (visible) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * onCrazyTabSelected receives the position among visible tabs (0 to 2), not a TAB_ constant.
     */
    public interface OnCrazyTitleBarSelectedListener {
        public void onCrazyTabSelected(int index);

        public void onCrazyGoodsCartClick();
    }
}
