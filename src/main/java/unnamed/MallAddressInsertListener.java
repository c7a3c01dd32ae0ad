/*
 * Adds an address that the server has just created to local state on code 0. onResponse inserts it
 * into the database through MallAddressDao. afterResponse puts it at the front of the manager's
 * address list and creates that list first if it is null.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallAddressRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.dao.MallAddressDao;

import java.util.ArrayList;

public class MallAddressInsertListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public MallAddressInsertListener(MallMgr mgr) {
        mallMgr = mgr;
    }
    @Override
    public void onResponse(int id, int code, Object data) {
        if (code == 0) {
            MallAddressRes res = (MallAddressRes)data;
            if (res != null) {
                // Unlike afterResponse, this branch does not check getAddress for null before
                // passing it on.
                MallAddressDao.Instance().insertAddress(res.getAddress());
            }
        }
    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            MallAddressRes res = (MallAddressRes)data;
            if (res != null && res.getAddress() != null) {
                if (MallMgr.getAddressList(mallMgr) == null) {
                    MallMgr.setAddressList(mallMgr, new ArrayList());
                }
                // Index 0 puts the new address ahead of all addresses already cached, so it shows
                // first.
                MallMgr.getAddressList(mallMgr).add(0, res.getAddress());
            }
        }
    }
}
