/*
 * The picker used in the share flow. It reads the share type, file URIs and a camera flag from the
 * launching intent and lists only the babies that getAllowAddActBabies returns. A tap forwards the
 * chosen bid and these values to AddRecoder with request code 21. When that activity returns, its
 * result code and share_result (default 1) become this activity's own result, and then it
 * finishes. The static setShareResult lets other classes set that result too.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectBabyDialogBackListener;

public class SelectBabyDialog extends SelectBabyBaseActivity {

    private String shareType;
    private boolean isBcamera;
    private ArrayList<Uri> fileUris = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        shareType = intent.getStringExtra("type");
        fileUris = intent.getParcelableArrayListExtra("filename");
        isBcamera = intent.getBooleanExtra("is_bcamera",false);

        // Must be set before super.onCreate, which reads it so that an empty list does not close
        // this activity.
        this.mFromShare = true;
        super.onCreate(savedInstanceState);

        // super.onCreate has already inflated the layout and titled the bar, so this code replaces
        // the title and adds a back tool.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.share_to_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new SelectBabyDialogBackListener(this));

    }

    @Override
    public void updateBabyList(List<BabyData> list, int position, boolean showRecord, boolean disableWall, boolean showEmpty) {
        // The list passed in is ignored, so every refresh, including the base class's first one,
        // shows only babies from getAllowAddActBabies.
        list = BTEngine.singleton().getBabyMgr().getAllowAddActBabies();

        super.updateBabyList(list, position, showRecord, disableWall, showEmpty);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Unlike the base class, this does not finish on a tap. It finishes only when the
        // request-21 result comes back.
        if (mBabyList != null && position < mBabyList.size()) {
            long bid = 0L;
            try{
                bid = mBabyList.get(position).babyId;
            }catch (Exception e){

            }

            Intent i = new Intent(SelectBabyDialog.this, AddRecoder.class);
            i.putExtra("bid", bid);
            i.putExtra("is_intent_share", true);
            i.putExtra("type", shareType);
            i.putExtra("filename", fileUris);
            i.putExtra("is_bcamera",isBcamera);
            startActivityForResult(i, 21);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            int shareResult = 1;
            // With no data intent, share_result stays at 1 and the incoming result code is still
            // passed on.
            if(data != null){
                shareResult = data.getIntExtra("share_result",1);
            }

            setShareResult(resultCode, shareResult);

            finish();
        }
    }

    // Lets the listener classes set the result, as they cannot reach the private method.
    public static void setShareResult(SelectBabyDialog dialog, int resultCode, int shareResult) {
        // Goes through the private instance method, so the result intent holds only share_result.
        dialog.setShareResult(resultCode, shareResult);
    }

    private void setShareResult(int resultCode, int shareResult){
        Intent intent = new Intent();
        intent.putExtra("share_result", shareResult);
        setResult(resultCode, intent);
    }
}
