/*
 * Handles the reply to a version check on the message looper. It hides the wait dialog and ignores
 * replies whose requestId does not match the id stored on the activity, clearing that id once they
 * match. An accepted reply whose download URL passes CommonMgr's signature check shows the upgrade
 * dialog and saves the version details to the engine config. A failed reply shows an error for its
 * code.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.commons.api.AppVersionRes;
import com.dw.btime.shopping.AddPhotoBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.engine.UpdateVersionItem;

/**
 * 版本更新检测监听器
 */
public class VersionUpdateListener implements BTMessageLooper.OnMessageListener
{
    final AddPhotoBaseActivity activity;
    
    public VersionUpdateListener(AddPhotoBaseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onMessage(Message msg)
    {
        activity.hideWaitDialog();
        int queryId = msg.getData().getInt("requestId", 0);
        // A missing requestId reads as 0 and is never accepted; for example, with 42 stored, reply
        // 42 proceeds and reply 7 is dropped.
        if(queryId != 0 && queryId == AddPhotoBaseActivity.getVersionCheckId(activity))
        {
            AddPhotoBaseActivity.setVersionCheckId(activity, 0L);//重置为初始状态
            
            // Code 1008 is accepted like a success, so its payload is also read as an
            // AppVersionRes.
            if(AddPhotoBaseActivity.isMessageOK(msg) || msg.arg1 == 1008)
            {
                AppVersionRes res = (AppVersionRes)msg.obj;
                if(res != null && CommonMgr.isDownLoadUrlVaild(res.getDownloadUrl(), 
                        res.getDownloadUrlSign()))
                {
                    try {
                        AddPhotoBaseActivity.showClipUpgradeDialogFor(activity, res.getDownloadUrl());
                        UpdateVersionItem item = BTEngine.singleton().getConfig().getVideoVersionItem();
                        if(item == null)
                        {
                            item = new UpdateVersionItem();
                        }
                        item.setUpdateTime(System.currentTimeMillis());
                        item.setHasNewVersion(false);
                        item.setDes(res.getDes());
                        item.setDownloadUrl(res.getDownloadUrl());
                        item.setLastVersionCode(res.getVersionCode());
                        BTEngine.singleton().getConfig().setVideoVersionItem(item);
                    }
                    catch (Exception e) {
                        }
                }
            }
            else
            {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
