package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;

/**
 * Title-bar save for the recorder: validates the text and attachments, then saves an edited or a
 * new activity.
 */
public class AddRecoderSaveListener implements TitleBar.OnSaveListener{
	
	final AddRecoder recoder;
	
	public AddRecoderSaveListener(AddRecoder recoder){
		this.recoder = recoder;
	}
	
	@Override
	public void onSave(View view) {
		// The saving flag drops repeated taps while a save is in progress.
		if(AddRecoder.isSaving(recoder))
			return;
		
		AddRecoder.setSaving(recoder, true);
		// Returning here leaves the saving flag set, so later taps are ignored too.
		if(AddRecoder.getEditText(recoder) == null)
			return;
		
		String txt = AddRecoder.getEditText(recoder).getText().toString().trim();
		if(AddRecoder.isEditMode(recoder)){
			if(TextUtils.isEmpty(txt)){
				// In edit mode, empty text is only rejected when there is also no media, no record
				// file name, no item of type 2 and no note.
				if(((AddRecoder.getMediaList(recoder) == null)  || AddRecoder.getMediaList(recoder).size() <= 0)
				&& ((AddRecoder.getRecordFile(recoder) == null) || TextUtils.isEmpty(AddRecoder.getRecordFile(recoder).getFileName()))
				&& Utils.getActiItem(AddRecoder.getActivity(recoder).getItemList(), 2) == null
				&& TextUtils.isEmpty(AddRecoder.getNoteText(recoder))){
					AddRecoder.setSaving(recoder, false);
					CommonUI.showTipInfo(recoder, 2131296799);
					return;
				}
			}
			// The same 1000-character limit as the text watcher, checked again because the text is
			// trimmed here.
			if (txt != null && txt.length() > 1000) {
				CommonUI.showTipInfo(recoder, 2131296875);
				AddRecoder.setSaving(recoder, false);
				return;
			}
			// A one-element array lets the save call report an error code; any nonzero value
			// aborts and re-enables saving.
			int[] errorCode = {0};
			Activity act = AddRecoder.saveEditedActivity(recoder, txt, AddRecoder.getActivity(recoder), errorCode);
			if(errorCode[0] != 0){
				AddRecoder.setSaving(recoder, false);
				return;
			}
			AddRecoder.hideKeyboard(recoder, AddRecoder.getEditText(recoder));
			if(act != null){
				Intent intent = new Intent();
				intent.putExtra("actId", act.getActid());
				intent.putExtra("from_edit", AddRecoder.isEditMode(recoder));
				recoder.setResult(android.app.Activity.RESULT_OK, intent);
			}else if(AddRecoder.isEditMode(recoder) && ActivityMgr.isLocal(AddRecoder.getActivity(recoder))){
				BTEngine.singleton().getActivityMgr().cancelEditLocalActivity(AddRecoder.getBabyId(recoder),
						AddRecoder.getOriginalActivity(recoder).actId);
			}
			recoder.finish();
		}else{
			// A new activity needs text, media or a record file name.
			if(TextUtils.isEmpty(txt)){
				if(((AddRecoder.getMediaList(recoder) == null) || AddRecoder.getMediaList(recoder).size() <= 0)
						&& ((AddRecoder.getRecordFile(recoder) == null) || TextUtils.isEmpty(AddRecoder.getRecordFile(recoder).getFileName()))){
					AddRecoder.setSaving(recoder, false);
					CommonUI.showTipInfo(recoder, 2131296799);
					return;
				}
			}
			if (txt != null && txt.length() > 1000) {
				CommonUI.showTipInfo(recoder, 2131296875);
				AddRecoder.setSaving(recoder, false);
				return;
			}
			Activity act = AddRecoder.saveNewActivity(recoder, txt);
			if(act == null){
				AddRecoder.setSaving(recoder, false);
				return;
			}
			AddRecoder.hideKeyboard(recoder, AddRecoder.getEditText(recoder));
			// Launched from home, config is updated and listeners notified rather than returning a
			// result intent.
			if(AddRecoder.isFromHome(recoder)){
				Config config = BTEngine.singleton().getConfig();
				config.setLastViewBaby(AddRecoder.getBabyId(recoder));
				config.setActiChanged(true);
		    	AddRecoder.notifyActivityChanged(recoder, true, 0);
		    	recoder.finish();
			}else{
				Intent intent = new Intent();
				intent.putExtra("actId", act.getActid());
				intent.putExtra("from_edit", AddRecoder.isEditMode(recoder));
				recoder.setResult(android.app.Activity.RESULT_OK, intent);
				recoder.finish();
			}
		}
	}
}
