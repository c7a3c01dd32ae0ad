/*
 * Lists babies for the user to pick and returns the chosen baby's id to the caller as the activity
 * result. onCreate reads the list from the engine's baby manager, sets up the list view and passes
 * the list to the inherited updateBabyList. sortBabyList reorders items so that those whose right
 * is 1 come first. onListItemClick reads the id at the tapped position from the inherited
 * mBabyList, then finishes. A subclass changes how an empty list is handled by setting mFromShare
 * before it calls super.onCreate.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.BabyItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectBabyBaseCancelListener;
import unnamed.SelectBabyBaseItemClickListener;

public class SelectBabyBaseActivity extends BabyListBaseActivity {

    /**
     * When true, an empty list does not close the activity, and the back view inside the empty
     * layout gets a listener. onCreate reads it at once, so it must be set before super.onCreate
     * runs.
     */
    protected boolean mFromShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<BabyData> list = BTEngine.singleton().getBabyMgr().getBabyList();
        // Outside the share flow, a null or empty list shows a tip and finishes before any layout
        // is set.
        if(!mFromShare && (list == null || list.size() <= 0)) {
            CommonUI.showTipInfo(this, R.string.err_no_baby);
            finish();
        } else {
            mShowRecord = false;
            setContentView(R.layout.bh_activity_select_baby);
            if(mFromShare){
                mEmpty = findViewById(R.id.empty);
                mBackTv = mEmpty.findViewById(R.id.back);
                mBackTv.setOnClickListener(new SelectBabyBaseCancelListener(this));
            }else{
                View empty = findViewById(R.id.empty);
                empty.setVisibility(View.GONE);
            }

            View emptySelectBaby = findViewById(R.id.empty_select_baby);
            emptySelectBaby.setVisibility(View.GONE);

            TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
            titleBar.setTitle(R.string.str_select_baby_title);
            mTextEmpty = findViewById(R.id.tv_empty);
            mListView = (ListView) findViewById(R.id.lv_baby);
            mListView.setOnItemClickListener(new SelectBabyBaseItemClickListener(this));
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.line)));
            mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.line_small));
            // Position -1 and the two false flags go to the inherited method unchanged. mFromShare
            // is passed as the last argument, which the subclass override names showEmpty.
            updateBabyList(list, -1, false, false, mFromShare);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns a new list split into two groups that each keep their original order: items whose
     * right is 1, then all others. Null items are dropped, and a null input gives an empty list.
     * For example, rights [0,1,2,1] come out as [1,1,0,2].
     */
    @Override
    protected List<Common.BabyItem> sortBabyList(List<Common.BabyItem> list) {
        List<Common.BabyItem> babyList = new ArrayList<Common.BabyItem>();
        if (list == null) return babyList;
        for (int i = 0; i < list.size(); i++) {
            Common.BabyItem baby = list.get(i);
            if (baby == null) continue;
            if (baby.right == 1) {
                babyList.add(baby);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            Common.BabyItem baby = list.get(i);
            if (baby == null) continue;
            if (baby.right != 1) {
                babyList.add(baby);
            }
        }
        return babyList;
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        // A position at or past the end of mBabyList is ignored and the activity stays open. If
        // reading the id throws, the result still goes out with bid 0.
        if (mBabyList != null && position < mBabyList.size()) {
            long bid = 0L;
            try{
                bid = mBabyList.get(position).babyId;
            }catch (Exception e){

            }
            Intent intent = new Intent();
            intent.putExtra("bid", bid);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
