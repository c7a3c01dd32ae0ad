/*
 * Handles the server's answer after an address is set as default. onResponse updates the stored
 * addresses through the address DAO, and afterResponse applies the change to the manager's
 * in-memory address list. Both callbacks act only when op is 0 and a response object is present.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallAddress;
import com.bravero.webser.mall.api.MallAddressRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.dao.MallAddressDao;

public class MallAddressDefaultListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;
    /**
     * Id of the stored address whose default flag onResponse clears.
     */
    private final long addressId;

    public MallAddressDefaultListener(MallMgr mallMgr, long addressId) {
        this.mgr = mallMgr;
        this.addressId = addressId;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {
        if (op == 0) {
            MallAddressRes addressRes = (MallAddressRes) response;
            if (addressRes != null) {
                // The address with the constructor's id is set non-default first, so if the
                // returned address shares that id, the returned address is written last and wins.
                MallAddress address = MallAddressDao.Instance().queryAddress(addressId);
                if (address != null) {
                    address.setIsDefault(false);
                    MallAddressDao.Instance().updateAddress(address);
                }
                if (addressRes.getAddress() != null) {
                    MallAddressDao.Instance().updateAddress(addressRes.getAddress());
                }
            }
        }
    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response,
                              Bundle data) {
        if (op == 0) {
            MallAddressRes addressRes = (MallAddressRes) response;
            if (addressRes != null) {
                MallAddress address = addressRes.getAddress();

                // A missing address, id or flag leaves these at 0 and false, so only a list entry
                // with id 0 would then match.
                long id = 0;
                boolean isDefault = false;
                if (address != null) {
                    if (address.getId() != null) {
                        id = address.getId();
                    }
                    if (address.getIsDefault() != null) {
                        isDefault = address.getIsDefault();
                    }
                }
                if (MallMgr.getAddressList(mgr) != null) {
                    // When the updated address is the default one, every other address loses its default flag.
                    for (int i = 0; i < MallMgr.getAddressList(mgr).size(); i++) {
                        MallAddress curItem = MallMgr.getAddressList(mgr).get(i);
                        if (curItem != null && curItem.getId() != null) {
                            // getId() is unboxed for the comparison, and the matching entry is
                            // replaced by the response's address object.
                            if (curItem.getId() == id) {
                                MallMgr.getAddressList(mgr).set(i, address);
                                // When the returned address is not default, no other entry needs
                                // changing, so the loop stops at the match.
                                if (!isDefault) {
                                    break;
                                }
                            } else {
                                if (isDefault) {
                                    curItem.setIsDefault(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
