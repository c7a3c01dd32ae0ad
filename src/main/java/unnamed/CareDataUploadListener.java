/*
 * Handles the server reply to uploading one prenatal care record in two callbacks. onResponse
 * rewrites the database: on success the local row is replaced by the server copy with local set to
 * 0, and on error the local row gets local 3. afterResponse runs under the uploader's sync lock.
 * It passes the old and new record to the pregnancy manager, posts a failure notification on
 * error, and fills outData with the local id, server id and baby id.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.pregnant.api.NewPrenatalCareDataRes;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.engine.PregnantUploader;
import com.dw.btime.shopping.engine.dao.PrenatalCareDao;

public class CareDataUploadListener implements CloudCommand.OnResponseListener {
    private final PrenatalCareData careData;
    final PregnantUploader uploader;

    public CareDataUploadListener(PregnantUploader pregnantUploader, PrenatalCareData prenatalCareData) {
        this.uploader = pregnantUploader;
        this.careData = prenatalCareData;
    }

    @Override
    public void onResponse(int transId, int errorCode, Object responseObj) {
        NewPrenatalCareDataRes res = (NewPrenatalCareDataRes)responseObj;
        if (errorCode == 0) {
            // If the reply or its payload is missing, nothing is deleted and the local row keeps
            // its previous state.
            if (res != null && res.getData() != null) {
                PrenatalCareDao.Instance().deleteCareData(this.careData);
                res.getData().setLocal(0);
                PrenatalCareDao.Instance().insertCareData(res.getData());
            }
        } else if (this.careData != null) {
            this.careData.setLocal(3);
            PrenatalCareDao.Instance().updateCareData(this.careData);
        }
    }

    @Override
    public void afterResponse(int transId, int errorCode, Object responseObj, Bundle outData) {
        synchronized (PregnantUploader.getSyncLock(uploader)) {
            PrenatalCareData data = null;
            PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
            if (errorCode == 0) {
                NewPrenatalCareDataRes res = (NewPrenatalCareDataRes) responseObj;
                if (res != null) {
                    data = res.getData();
                }
                // On success data can still be null when the reply has no payload, and the manager
                // then receives null as the new record.
                pregnantMgr.updateCareData(this.careData, data);

            } else if (this.careData != null) {
                this.careData.setLocal(3);
                pregnantMgr.updateCareData(this.careData, null);
                uploader.postCareDataNotification(this.careData, false, true);
            }
            if (this.careData != null) {
                outData.putLong("lcareid", this.careData.getId());
            }
            // "careid" and "bid" exist only when the server returned data, so on failure only
            // "lcareid" is present.
            if (data != null) {
                outData.putLong("careid", data.getId());
            }
            if (data != null) {
                outData.putLong("bid", data.getBid());
            }
        }
    }
}
