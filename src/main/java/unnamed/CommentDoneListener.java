/*
 * Marks goods as commented after a comment request ends with reqSubId 0. The goods id comes from
 * the MallComment given at construction, and is 0 when the comment or its gid is null. Two cached
 * order collections from MallMgr are searched in turn: first the list inside getOrdersRes, then
 * the list from getOrderList. In each one, the first goods whose gid matches gets setCommented(1).
 * The listener only changes these cached objects and writes nothing into ext.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.List;

public class CommentDoneListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    /**
     * Comment whose gid selects the goods to mark; it may be null.
     */
    private final MallComment comment;
    public CommentDoneListener(MallMgr mallMgr, MallComment comment) {
        this.mallMgr = mallMgr;

        this.comment = comment;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        if(reqSubId == 0){
            long goodsId = 0;
            if(comment != null && comment.getGid() != null){
                goodsId = comment.getGid().longValue();
            }
            // Set once a match is found so that the outer order loop also stops; the inner break
            // only leaves the goods loop. Example: a match in order 2, goods 1 ends the search
            // before order 3 is looked at.
            boolean changeCall = false;
            if(MallMgr.getOrdersRes(this.mallMgr) != null && MallMgr.getOrdersRes(this.mallMgr).getList() != null)
            {
                List<MallOrder> list = MallMgr.getOrdersRes(this.mallMgr).getList();
                for(int i = 0; i < list.size(); ++i)
                {
                    MallOrder item = list.get(i);
                    if(item != null){
                        List<MallGoods> goodsList = item.getGoodsList();
                        if(goodsList != null){
                            for(int j = 0; j < goodsList.size(); j++){
                                MallGoods goods = goodsList.get(j);
                                if(goods != null){
                                    if(goods != null
                                            && goods.getGid() != null && goods.getGid().longValue() == goodsId){
                                        goods.setCommented(1);
                                        changeCall = true;
                                        break;
                                    }
                                }
                            }
                        }

                    }

                    if(changeCall){
                        break;
                    }
                }

            }

            // changeCall is reset so that the second collection is searched on its own; a match
            // left over from the first would otherwise stop this loop after its first order.
            if(MallMgr.getOrderList(this.mallMgr) != null)
            {
                changeCall = false;
                for(int i = 0; i < MallMgr.getOrderList(this.mallMgr).size(); ++i)
                {
                    // Each step reads getOrderList from MallMgr again, so the loop bound and the
                    // element both come from whatever list MallMgr holds at that moment.
                    MallOrder item = (MallOrder) MallMgr.getOrderList(this.mallMgr).get(i);
                    if(item != null){
                        List<MallGoods> goodsList = item.getGoodsList();
                        if(goodsList != null){
                            for(int j = 0; j < goodsList.size(); j++){
                                MallGoods goods = goodsList.get(j);
                                if(goods != null){
                                    if(goods != null
                                            && goods.getGid() != null && goods.getGid().longValue() == goodsId){
                                        goods.setCommented(1);
                                        changeCall = true;
                                        break;
                                    }
                                }
                            }
                        }

                    }

                    if(changeCall){
                        break;
                    }
                }

            }
        }
    }
}
