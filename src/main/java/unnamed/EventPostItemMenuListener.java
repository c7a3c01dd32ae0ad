/*
 * Handles a choice from the menu built for one post item, matching the chosen label against the
 * stored option strings. The block option adds the post's author to the blacklist through the
 * forum manager and shows the wait dialog. The copy option collects the post's large image URLs
 * joined by semicolons, or its video file URL when it has no photos. It then puts that text on the
 * clipboard and shows a copied tip.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

public class EventPostItemMenuListener implements BTDialog.OnDlgListItemClickListener {
    final EventPostListActivity activity;

    /**
     * Menu labels in display order; onListItemClick maps a position to its label here.
     */
    private final String[] options;
    private final String blockOption;
    private final EventPostListItem item;
    private final String copyOption;

    public EventPostItemMenuListener(EventPostListActivity activity, String[] options, String blockOption, EventPostListItem item, String copyOption){
        this.activity = activity;
        this.options = options;
        this.blockOption = blockOption;
        this.item = item;
        this.copyOption = copyOption;
    }

    @Override
    public void onListItemClick(int position) {
        // Positions outside the options array are ignored.
        if(position >= 0 && position < options.length){
            String str = options[position];
            if(blockOption.equals(str)){
                // The user id is passed with the flag true, and the wait dialog appears after the
                // request is issued.
                BTEngine.singleton().getForumMgr().addUserToBlackListByOpt(item.uid, true);
                activity.showWaitDialog();
            }else if(copyOption.equals(str)){
                // Starts empty, so when no URL is found the clipboard receives an empty string.
                String url = "";
                if(item.photoList != null && !item.photoList.isEmpty()){
                    for(int i = 0; i < item.photoList.size(); i++){
                        ActiListItem.ItemPhoto photo = item.photoList.get(i);
                        String tempUrl = "";
                        if(photo != null){
                            // File data is parsed from the JSON in gsonData only when missing and
                            // is then cached on the photo; local photos parse as LocalFileData,
                            // others as FileData.
                            if(photo.fileData == null){
                                Gson mGson = GsonUtil.createGson();
                                try{
                                    if(photo.local){
                                        photo.fileData = mGson.fromJson(photo.gsonData, LocalFileData.class);
                                    }else{
                                        photo.fileData = mGson.fromJson(photo.gsonData, FileData.class);
                                    }
                                }catch (Exception e){
                                    // A parse failure is only printed and leaves fileData null, so
                                    // this photo adds no URL.
                                    e.printStackTrace();
                                }
                            }
                            if(photo.fileData != null){
                                try {
                                    // Only the first large image URL is used; a null result or any
                                    // exception gives an empty URL.
                                    String[] urls = ImageUrlUtil.getLargeImageUrl((FileData) photo.fileData);
                                    if (urls != null) {
                                        tempUrl = urls[0];
                                    }else{
                                        tempUrl = "";
                                    }
                                } catch (Exception e){
                                    tempUrl = "";
                                }
                            }else{
                                tempUrl = "";
                            }
                            // Non-empty URLs are joined with ';', e.g. two photos give "a;b";
                            // empty ones are skipped.
                            if(!TextUtils.isEmpty(tempUrl)){
                                if(!TextUtils.isEmpty(url)){
                                    url = url + ";" + tempUrl;
                                }else{
                                    url = tempUrl;
                                }
                            }
                        }
                    }
                }else if(item.video != null){
                    // The video is used only when photoList is null or empty.
                    ActiListItem.ItemPhoto photo = item.video;
                    if(photo != null){
                        String tempUrl = "";
                        if(photo.fileData == null){
                            Gson mGson = GsonUtil.createGson();
                            try{
                                if(photo.local){
                                    photo.fileData = mGson.fromJson(photo.gsonData, LocalFileData.class);
                                }else{
                                    photo.fileData = mGson.fromJson(photo.gsonData, FileData.class);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if(photo.fileData != null){
                            try {
                                // For the video the plain file URL is taken rather than a large
                                // image URL.
                                String[] urls = ImageUrlUtil.getFileUrl((FileData) photo.fileData);
                                if (urls != null) {
                                    tempUrl = urls[0];
                                }else{
                                    tempUrl = "";
                                }
                            } catch (Exception e){
                                tempUrl = "";
                            }
                        }
                        if(!TextUtils.isEmpty(tempUrl)){
                            if(!TextUtils.isEmpty(url)){
                                url = url + ";" + tempUrl;
                            }else{
                                url = tempUrl;
                            }
                        }
                    }
                }
                // Uses the android.text.ClipboardManager API, whose setText replaces the clipboard
                // contents.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
                CommonUI.showTipInfo(activity, R.string.str_already_copy);
            }
        }
    }
}
