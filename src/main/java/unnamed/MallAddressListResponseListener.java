/*
 * Replaces the address set with the list the server returned. onResponse rewrites the DAO table,
 * and afterResponse rewrites the manager's in-memory list. Both do nothing unless op is 0 and the
 * response is present.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallAddressListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.dao.MallAddressDao;

import java.util.ArrayList;

public class MallAddressListResponseListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;

    public MallAddressListResponseListener(MallMgr mallMgr) {
        this.mgr = mallMgr;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {
        if (op == 0) {
            MallAddressListRes addressListRes = (MallAddressListRes) response;
            if (addressListRes != null) {
                // Deleting first means the table afterwards holds exactly the returned addresses,
                // with no rows left from before.
                MallAddressDao.Instance().deleteAll();
                MallAddressDao.Instance().insertAddresses(addressListRes.getList());
            }
        }
    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response,
                              Bundle data) {
        if (op == 0) {
            MallAddressListRes addressListRes = (MallAddressListRes) response;
            if (addressListRes != null) {
                if (MallMgr.getAddressList(mgr) == null) {
                    MallMgr.setAddressList(mgr, new ArrayList());
                }
                // Clearing happens even when the returned list is null, which leaves the in-memory
                // list empty.
                MallMgr.getAddressList(mgr).clear();
                if (addressListRes.getList() != null) {
                    MallMgr.getAddressList(mgr).addAll(addressListRes.getList());
                }
            }
        }
    }
}
