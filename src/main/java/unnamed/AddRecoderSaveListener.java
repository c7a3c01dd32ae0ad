/*
 * Checks and saves the AddRecoder entry when the title bar's save is pressed. The saving flag
 * blocks re-entry: it is set first and cleared on each validation failure so the user can try
 * again. Edit mode builds an edited activity and returns its id, or cancels a local edit when none
 * is built. New mode builds a new activity and returns its id, or, when opened by a share, records
 * the share result instead.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;

public class AddRecoderSaveListener implements TitleBar.OnSaveListener{
	
	final AddRecoder recoder;
	
	public AddRecoderSaveListener(AddRecoder recoder){
		this.recoder = recoder;
	}
	
	@Override
	public void onSave(View view) {
		if(AddRecoder.isSaving(recoder))
			return;
		
		AddRecoder.setSaving(recoder, true);
		if(AddRecoder.getContentInput(recoder) == null)
			return;
		
		// Trimming makes text of only spaces count as empty.
		String txt = AddRecoder.getContentInput(recoder).getText().toString().trim();
		if(AddRecoder.isFromEdit(recoder)){
			if(TextUtils.isEmpty(txt)){
				// In edit mode, empty text is only rejected when there is also no media, no record
				// file name, no item of type 2 (audio) and no recorded video.
				if(((AddRecoder.getPhotoFiles(recoder) == null)  || AddRecoder.getPhotoFiles(recoder).size() <= 0)
				&& ((AddRecoder.getRecorder(recoder) == null) || TextUtils.isEmpty(AddRecoder.getRecorder(recoder).getFileName()))
				&& Utils.getActiItem(AddRecoder.getEditActivity(recoder).getItemList(), 2) == null
				&& TextUtils.isEmpty(AddRecoder.getRecordVideoPath(recoder))){
					AddRecoder.setSaving(recoder, false);
					CommonUI.showTipInfo(recoder, R.string.str_add_recoder_empty);
					return;
				}
			}
			// Text over 1000 characters is rejected, the same limit AddRecoderTextWatcher
			// enforces: 1001 fails and 1000 passes.
			if (txt != null && txt.length() > 1000) {
				CommonUI.showTipInfo(recoder, R.string.str_add_recoder_text_too_long);
				AddRecoder.setSaving(recoder, false);
				return;
			}
			// The one-element array lets callBuildEditedActivity report an error code. Any
			// non-zero code stops the save, and no tip is shown here.
			int[] errorCode = {0};
			Activity act = AddRecoder.callBuildEditedActivity(recoder, txt, AddRecoder.getEditActivity(recoder), errorCode);
			if(errorCode[0] != 0){
				AddRecoder.setSaving(recoder, false);
				return;
			}
			AddRecoder.callHideKeyboard(recoder, AddRecoder.getContentInput(recoder));
			// A null activity without an error still finishes the screen. If the edited activity
			// is local, its edit for this baby and item id is cancelled first.
			if(act != null){
				Intent intent = new Intent();
				intent.putExtra("actId", act.getActid());
				intent.putExtra("from_edit", AddRecoder.isFromEdit(recoder));
				recoder.setResult(android.app.Activity.RESULT_OK, intent);
			}else if(AddRecoder.isFromEdit(recoder) && ActivityMgr.isLocal(AddRecoder.getEditActivity(recoder))){
				BTEngine.singleton().getActivityMgr().cancelEditLocalActivity(AddRecoder.getBabyId(recoder),
						AddRecoder.getActiItem(recoder).actId);
			}
			recoder.finish();
		}else{
			if(TextUtils.isEmpty(txt)){
				// Unlike edit mode, only photos and a recorded file count as content here; the
				// item list and the video path are not checked.
				if(((AddRecoder.getPhotoFiles(recoder) == null) || AddRecoder.getPhotoFiles(recoder).size() <= 0)
						&& ((AddRecoder.getRecorder(recoder) == null) || TextUtils.isEmpty(AddRecoder.getRecorder(recoder).getFileName()))){
					AddRecoder.setSaving(recoder, false);
					CommonUI.showTipInfo(recoder, R.string.str_add_recoder_empty);
					return;
				}
			}
			if (txt != null && txt.length() > 1000) {
				CommonUI.showTipInfo(recoder, R.string.str_add_recoder_text_too_long);
				AddRecoder.setSaving(recoder, false);
				return;
			}
			Activity act = AddRecoder.callBuildNewActivity(recoder, txt);
			// A null result clears the flag and stops without a tip.
			if(act == null){
				AddRecoder.setSaving(recoder, false);
				return;
			}
			AddRecoder.callHideKeyboard(recoder, AddRecoder.getContentInput(recoder));
			// Opened by a share from another app: the config is updated and the share result is
			// set rather than returning the new activity's id.
			if(AddRecoder.isFromIntentShare(recoder)){
				Config config = BTEngine.singleton().getConfig();
				config.setLastViewBaby(AddRecoder.getBabyId(recoder));
				config.setActiChanged(true);
		    	AddRecoder.callSetShareResult(recoder, true, 0);
		    	recoder.finish();
			}else{
				// from_edit carries whatever isFromEdit returns when it is read again at this
				// point.
				Intent intent = new Intent();
				intent.putExtra("actId", act.getActid());
				intent.putExtra("from_edit", AddRecoder.isFromEdit(recoder));
				recoder.setResult(android.app.Activity.RESULT_OK, intent);
				recoder.finish();
			}
		}
	}
}
