/*
 * Stores a page of sale field topics and their items. onResponse always rewrites storage when the
 * lists are present: all topics are deleted and the new ones inserted, and the items under the
 * fixed did -10000 are replaced. afterResponse acts only when topics are present. With replace
 * set, it sets the topic cache to the new list and replaces the in-memory items for -10000.
 * Without replace, the topics are appended to the existing cache and the items are left alone.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.sale.SaleFieldTopicListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.dao.MallSaleFieldTopicDao;
import com.dw.btime.shopping.engine.dao.MallSaleItemDao;

import java.util.HashMap;

public class SaleTopicListListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    /**
     * Decides in afterResponse whether the cached topics are replaced or appended to.
     */
    private final boolean replace;

    public SaleTopicListListener(MallMgr mallMgr, boolean replace) {
        this.mallMgr = mallMgr;

        this.replace = replace;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {
        if(reqSubId == 0){
            SaleFieldTopicListRes topicListRes = (SaleFieldTopicListRes)data;
            if(topicListRes != null){
                if(topicListRes.getTopics() != null){

                    MallSaleFieldTopicDao.Instance().deleteAll();
                    MallSaleFieldTopicDao.Instance().insertSaleFieldTopics(topicListRes.getTopics());
                }
                if(topicListRes.getItems() != null){

                    MallSaleItemDao.Instance().deleteByDid(-10000L);
                    MallSaleItemDao.Instance().insertSaleItems(-10000L, topicListRes.getItems());
                }
            }
        }
    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        if(reqSubId == 0){
            SaleFieldTopicListRes topicListRes = (SaleFieldTopicListRes)data;
            if(topicListRes != null && topicListRes.getTopics() != null){
                if(replace){
                    if(topicListRes.getTopics() != null){

                            MallMgr.setTopicCache(this.mallMgr, topicListRes.getTopics());

                    }
                    if(topicListRes.getItems() != null){
                        if (MallMgr.getSaleItemMap(this.mallMgr) == null) {
                            MallMgr.setSaleItemMap(this.mallMgr, new HashMap<>());
                        }
                        MallMgr.getSaleItemMap(this.mallMgr).remove(Long.valueOf((long)-10000));
                        MallMgr.getSaleItemMap(this.mallMgr).put(Long.valueOf((long)-10000), topicListRes.getItems());
                    }
                }else{
                    if(MallMgr.getTopicCache(this.mallMgr) != null){

                        // addAll appends to the list that MallMgr returns, so a second page of 10
                        // topics after a first page of 10 leaves 20 in the cache.
                        MallMgr.getTopicCache(this.mallMgr).addAll(topicListRes.getTopics());
                    }else{
                        // When no cache exists yet, the response's own list becomes the cache, and
                        // later pages are appended to it.
                        MallMgr.setTopicCache(this.mallMgr, topicListRes.getTopics());
                    }
                }
            }
        }
    }
}
