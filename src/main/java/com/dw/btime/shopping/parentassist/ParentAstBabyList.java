/*
 * Shows the parent's babies as a list and opens the task list of the baby that is tapped. The list
 * comes from BabyMgr: getParentBabys is applied to the engine's full baby list. The tapped baby's
 * id goes to ParentAstTaskListActivity as the "bid" extra, under request code 81. When that
 * activity returns RESULT_OK, its result either clears one baby's task count in place or reloads
 * the whole list. The static methods let the separate listener classes reach this activity's
 * private members, and leaving by back always sets RESULT_OK.
 */
package com.dw.btime.shopping.parentassist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.BabyListBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.view.Common;

import java.util.List;

import unnamed.ParentAstBabyBackListener;
import unnamed.ParentAstBabyItemClickListener;

public class ParentAstBabyList extends BabyListBaseActivity {

    // Accessor used by the list's helper classes
    public static int getHeadViewCount(ParentAstBabyList list) {
        return list.mHeadViewCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_ast_baby_list_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_title_wait_complete_tasks);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ParentAstBabyBackListener(this));

        mProgress = findViewById(R.id.progress);
        mProgress.setVisibility(View.GONE);
        mEmpty = findViewById(R.id.empty_view);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnScrollListener(this);
        Drawable frame = new ColorDrawable(getResources().getColor(
                R.color.list_separator));
        mListView.setDivider(frame);
        mListView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.list_separator_height));
        mListView.setOnItemClickListener(new ParentAstBabyItemClickListener(this));
        BabyMgr mgr = BTEngine.singleton().getBabyMgr();
        List<BabyData> babyList = mgr.getBabyList();
        // The same getParentBabys call is repeated in onActivityResult when the list has to be
        // rebuilt, so both paths show the same set of babies.
        updateBabyList(mgr.getParentBabys(babyList), 0, false, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled here; it finishes through finishList so the caller receives
        // RESULT_OK.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishList();
                break;
            default:
                break;
        }
        return false;
    }

    public static void finishList(ParentAstBabyList list) {
        list.finishList();
    }

    private void finishList() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected java.util.List<Common.BabyItem> sortBabyList(java.util.List<Common.BabyItem> list){
        return list;
    }

    public static void onBabyItemClick(ParentAstBabyList list, ListView l, View v, int position, long id) {
        list.openTaskList(l, v, position, id);
    }

    private void openTaskList(ListView l, View v, int position, long id) {
        // Taps at a position past the end of mBabyList are ignored. If reading the item throws,
        // bid stays 0 and the task list is still opened with 0.
        if (mBabyList != null && position < mBabyList.size()){
            long bid = 0;
            try {
                bid = mBabyList.get(position).babyId;
            }catch (Exception e){

            }
            Intent intent = new Intent(this, ParentAstTaskListActivity.class);
            intent.putExtra("bid", bid);
            // Request code 81 is the one onActivityResult checks for.
            startActivityForResult(intent, 81);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 81:
                    if (data != null){
                        // If the task list reports data_updated, only the first baby whose id
                        // equals the returned bid gets taskCount set to 0, and the adapter is
                        // redrawn. Otherwise the list is rebuilt from BabyMgr. A null data intent
                        // leaves the list unchanged.
                        boolean updated = data.getBooleanExtra("data_updated", false);
                        if (updated){
                            long bid = data.getLongExtra("bid", 0);
                            if(mBabyList != null ){
                                for (int i=0; i<mBabyList.size(); i++){
                                    Common.BabyItem item = mBabyList.get(i);
                                    if (item != null && item.babyId == bid){
                                        item.taskCount = 0;
                                        if(mAdapter != null ){
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                            }
                        }else{
                            BabyMgr mgr = BTEngine.singleton().getBabyMgr();
                            List<BabyData> babyList = mgr.getBabyList();
                            updateBabyList(mgr.getParentBabys(babyList), 0, false, true, false);
                        }
                    }
                    break;
            }
        }
    }
}
