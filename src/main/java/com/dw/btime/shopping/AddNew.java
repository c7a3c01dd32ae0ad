/*
 * Takes images shared into the app and sends them on to be recorded. For ACTION_SEND,
 * ACTION_SEND_MULTIPLE or the app's own com.dw.btime.shopping.SEND action, a user who is not
 * logged in goes to Launcher. Otherwise the stream URIs go straight to AddRecoder when exactly one
 * baby allows adding, and to SelectBabyDialog in every other case. When either screen returns, its
 * result code and share_result are passed back to the sender and this activity finishes.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.ArrayList;
import java.util.List;

public class AddNew extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (action != null && (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_SEND_MULTIPLE) 
                || action.equals("com.dw.btime.shopping.SEND"))) {
            
            // A user who is not logged in goes to Launcher, and the shared items are dropped.
            if (!BTEngine.singleton().isLogin()) {
                Intent intentL = new Intent(this, Launcher.class);
                startActivity(intentL);
                finish();
            }
            else {
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                // Only SEND_MULTIPLE reads a URI list; the two single-item actions wrap their one
                // URI in a list, so the filename extra holds a list in both cases.
                if (!action.equals(Intent.ACTION_SEND) && !action.equals("com.dw.btime.shopping.SEND")) {
                    imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                }
                else {
                    Uri single = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    imageUris.add(single); 
                }
                List<BabyData> babyDatas = BTEngine.singleton().getBabyMgr().getAllowAddActBabies();
                // An empty, null or multi-baby list goes to SelectBabyDialog so the user can
                // choose a baby.
                if (babyDatas != null && babyDatas.size()==1) {
                    BabyData baby = babyDatas.get(0);
                    // bid stays 0 if the baby or its BID is null.
                    long bid = 0;
                    if (baby != null && baby.getBID() != null) {
                        bid = baby.getBID();
                    }
                    Intent i = new Intent(this, AddRecoder.class);
                    
                    i.putExtra("bid", bid);
                    i.putExtra("is_intent_share", true);
                    i.putExtra("type", type);
                    i.putExtra("filename", imageUris);
                    // is_bcamera is true only for the app's own SEND action.
                    i.putExtra("is_bcamera", action.equals("com.dw.btime.shopping.SEND"));
                    startActivityForResult(i, 21);
                }
                else {
                    Intent i = new Intent(this, SelectBabyDialog.class);
                    
                    i.putExtra("is_intent_share", true);
                    i.putExtra("type", type);
                    i.putExtra("filename", imageUris);
                    i.putExtra("is_bcamera", action.equals("com.dw.btime.shopping.SEND"));
                    startActivityForResult(i, 70);
                }
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 || requestCode == 70) {
        	// share_result defaults to 1 when the child returns no data or no such extra.
        	int share_result = 1;
        	if(data != null)
        		share_result = data.getIntExtra("share_result", 1);
        	// The child's result code is passed on unchanged, together with share_result.
        	setShareResult(resultCode, share_result);
            finish();
        }
    }
    
    private void setShareResult(int resultCode, int result){
    	Intent data = new Intent();
    	data.putExtra("share_result", result);
    	setResult(resultCode, data);
    }
}
