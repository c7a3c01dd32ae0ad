/*
 * Handles the server's reply to uploading one prenatal care record. onResponse first writes the
 * outcome to the database, then afterResponse updates PregnantMgr's cache and fills the result
 * bundle. Both callbacks hold the uploader's sync lock, so they do not interleave with other work
 * guarded by that lock. On success the server's copy replaces the local record. On an error the
 * local record is kept and set to local state 3.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.pregnant.api.NewPrenatalCareDataRes;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.engine.PregnantUploader;
import com.dw.btime.shopping.engine.dao.PrenatalCareDao;

public class CareDataUploadResponseListener implements OnResponseListener {
    /**
     * The locally stored record that was sent. It is deleted or re-marked once the reply arrives,
     * and it may be null.
     */
    private final PrenatalCareData careData;

    final PregnantUploader uploader;

    public CareDataUploadResponseListener(PregnantUploader uploader,PrenatalCareData careData) {
          this.uploader =  uploader;
        this.careData = careData;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        synchronized (PregnantUploader.getSyncLock(uploader)) {
            if (errCode == 0) {
                NewPrenatalCareDataRes res = (NewPrenatalCareDataRes) resObj;
                // A successful reply without data changes nothing in the database. With data, the
                // server copy is stored with local state 0 and the local record is then removed.
                if (!(res == null || res.getData() == null)) {
                    res.getData().setLocal(Integer.valueOf(0));
                    PrenatalCareDao.Instance().insertCareData(res.getData());
                    PrenatalCareDao.Instance().deleteCareData(this.careData);
                }
            } else if (this.careData != null) {
                this.careData.setLocal(Integer.valueOf(3));
                PrenatalCareDao.Instance().updateCareData(this.careData);
            }
        }
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
        synchronized (PregnantUploader.getSyncLock(uploader)) {
            PrenatalCareData newData = null;
            PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
            if (errCode == 0) {
                NewPrenatalCareDataRes res = (NewPrenatalCareDataRes) resObj;
                if (res != null) {
                    newData = res.getData();
                }
                // The cache update receives both the old record and the server copy. newData stays
                // null when the reply object is null.
                pregnantMgr.updateCareData(this.careData, newData);
            } else if (this.careData != null) {
                this.careData.setLocal(Integer.valueOf(3));
                pregnantMgr.updateCareData(this.careData, this.careData);
                uploader.postCareDataNotification(this.careData, false, true);
            }
            // The bundle always carries the local id under lcareid when a local record exists.
            // When the server returned a record, its id and baby id go under careid and bid, so
            // receivers can match the local record to the new one.
            if (this.careData != null) {
                extra.putLong("lcareid", this.careData.getId().longValue());
            }
            if (newData != null) {
                extra.putLong("careid", newData.getId().longValue());
            }
            if (newData != null) {
                extra.putLong("bid", newData.getBid().longValue());
            }
        }
    }
}
