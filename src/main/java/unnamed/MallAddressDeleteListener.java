/*
 * Removes a deleted address from both local stores once the server returns code 0. onResponse
 * deletes the database row through MallAddressDao, and afterResponse drops the matching entry from
 * the manager's in-memory address list.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallAddress;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.dao.MallAddressDao;

public class MallAddressDeleteListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    /**
     * The id of the deleted address, used for the database delete and for the list match.
     */
    private final long addressId;

    public MallAddressDeleteListener(MallMgr mgr, long id) {
        mallMgr = mgr;
        addressId = id;
    }
    @Override
    public void onResponse(int id, int code, Object data) {
        if (code == 0) {
            MallAddressDao.Instance().deleteAddress(addressId);
        }
    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            if (MallMgr.getAddressList(mallMgr) != null) {
                for (int i = 0; i < MallMgr.getAddressList(mallMgr).size(); i++) {
                    MallAddress address = (MallAddress) MallMgr.getAddressList(mallMgr).get(i);
                    // getId is boxed, and comparing it with the primitive id unboxes it, so the
                    // null check must come first. The break stops after the first match, before
                    // the removal shifts the later indices.
                    if (address != null && address.getId() != null &&
                            address.getId() == addressId) {
                        MallMgr.getAddressList(mallMgr).remove(i);
                        break;
                    }
                }
            }
        }
    }
}
