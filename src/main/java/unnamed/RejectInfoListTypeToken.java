/*
 * Subclasses Gson's TypeToken to keep the List<RejectInfo> type at runtime for the confirm
 * handler's parsing; owner is stored but not read here.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallRejectGoodListActivity;
import com.dw.btime.shopping.mall.MallRejectGoodListActivity.RejectInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RejectInfoListTypeToken extends TypeToken<List<MallRejectGoodListActivity.RejectInfo>> {
    final MallReturnGoodsConfirmListener owner;

    RejectInfoListTypeToken(MallReturnGoodsConfirmListener owner) {
        this.owner = owner;
    }
}
