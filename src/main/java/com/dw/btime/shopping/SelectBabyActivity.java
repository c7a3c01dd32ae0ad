/*
 * Narrows the baby picker inherited from SelectBabyBaseActivity: updateBabyList filters each
 * incoming list by baby right before passing it to the base class, and onCreate shows a tip and
 * finishes at once when the baby manager holds no babies.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectBabyCancelListener;

public class SelectBabyActivity extends SelectBabyBaseActivity {
    private boolean isFromMall = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set if base setup calls the overridden
        // updateBabyList.
        isFromMall = getIntent().getBooleanExtra("is_from_mall", false);
        super.onCreate(savedInstanceState);
        List<BabyData> babyList = BTEngine.singleton().getBabyMgr()
                .getBabyList();
        if (babyList != null && babyList.size() > 0) {
            TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
            titleBar.setRightTool(TitleBar.TOOL_CANCEL);
            titleBar.setOnCancelListener(new SelectBabyCancelListener(this));
        } else {
            CommonUI.showTipInfo(this, R.string.str_need_add_baby);
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with is_back true, letting the caller tell a back press apart
        // from a pick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("is_back", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return false;
    }

    @Override
    public void updateBabyList(List<BabyData> babyList, int first,
                                  boolean isPull, boolean isMore, boolean needRefresh) {
        List<BabyData> tempList = new ArrayList<BabyData>();
        // From the mall or a share, babies with right 1 or 0 are kept, otherwise only right 1;
        // rights [1, 0, 2] keep two babies in the first case and one in the second.
        if (isFromMall || mFromShare) {
            for (BabyData baby : babyList) {
                if (Utils.getBabyRight(baby) == 1
                        || Utils.getBabyRight(baby) == 0) {
                    tempList.add(baby);
                }
            }
        } else {
            for (BabyData baby : babyList) {
                if (Utils.getBabyRight(baby) == 1) {
                    tempList.add(baby);
                }
            }
        }
        super.updateBabyList(tempList, first, isPull, isMore, needRefresh);
    }

}
