/*
 * Mirrors the add listener for a deleted comment. On success it decrements the cached comment
 * count of item itemId in the news cache and in every stored library copy, handling each copy by
 * type as an article, recipe or album. Every count is clamped at 0, so a null or zero count ends
 * as 0. afterResponse puts commentItemId into outData as "item_id" whatever the error code.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryDao;
import com.dw.btime.shopping.engine.dao.TreasuryDao.LibObject;

import java.util.List;

public class CommentDeleteCountListener implements OnResponseListener {
    /**
     * Only reported back in outData; it takes no part in the count updates.
     */
    private final long commentItemId;
    /**
     * Selects the records whose counts change, both in the news cache and in TreasuryDao.
     */
    private final int itemId;
    final TreasuryMgr mgr;

    public CommentDeleteCountListener(TreasuryMgr treasuryMgr, int i, long j) {
        this.mgr = treasuryMgr;
        this.itemId = i;
        this.commentItemId = j;
    }

    @Override
    public void onResponse(int transId, int errorCode, Object responseObj) {
        if (errorCode == 0) {
            LitNewsMgr litNewsMgr = BTEngine.singleton().getLitNewsMgr();
            NewsData miniNews = litNewsMgr.getLitNew(this.itemId);
            if (miniNews != null) {
                // Example: a null count gives 0, a count of 1 gives 0, and a count of 0 gives -1,
                // which the clamp below turns back into 0.
                int count = 0;
                if (miniNews.getCommentNum() != null) {
                    count = miniNews.getCommentNum().intValue() - 1;
                }
                if (count < 0) {
                    count = 0;
                }
                miniNews.setCommentNum(Integer.valueOf(count));
                litNewsMgr.updateLitNew(miniNews);
            }
            List<LibObject> libObjects = TreasuryDao.Instance().queryObjects(-1, this.itemId);
            if (libObjects != null) {
                // count2 is only the index over the stored copies; each copy is written back with
                // its own tagId.
                for (int count2 = 0; count2 < libObjects.size(); count2++) {
                    LibObject libObject = (LibObject) libObjects.get(count2);
                    if (libObject != null) {
                        int type = libObject.type;
                        int count3;
                        // Same routing as when a comment is added: 0 is an article, 2 or -1000 a
                        // recipe, 5 or -1001 an album, and any other type is left untouched.
                        if (type == 0) {
                            LibArticle tArticle = (LibArticle) libObject.obj;
                            if (tArticle != null) {
                                count3 = 0;
                                if (tArticle.getCommentNum() != null) {
                                    count3 = tArticle.getCommentNum().intValue() - 1;
                                }
                                // Keeps a stored count from going negative when the cached value
                                // was already 0 or missing.
                                if (count3 < 0) {
                                    count3 = 0;
                                }
                                tArticle.setCommentNum(Integer.valueOf(count3));
                                TreasuryDao.Instance().updateArticle(libObject.tagId, this.itemId, tArticle);
                            }
                        } else if (!(type == 2 || type == -1000)) {
                            if (type == 5 || type == -1001) {
                                LibAlbum album = (LibAlbum) libObject.obj;
                                if (album != null) {
                                    count3 = 0;
                                    if (album.getCommentNum() != null) {
                                        count3 = album.getCommentNum().intValue() - 1;
                                    }
                                    if (count3 < 0) {
                                        count3 = 0;
                                    }
                                    album.setCommentNum(Integer.valueOf(count3));
                                    // Argument order differs between the DAO calls: updateAlbum
                                    // takes the item id before the tag id, updateRecipe the tag id
                                    // before the item id.
                                    TreasuryDao.Instance().updateAlbum(type, this.itemId, libObject.tagId, album);
                                }
                            }
                        } else {
                            LibRecipe recipe = (LibRecipe) libObject.obj;
                            if (recipe != null) {
                                count3 = 0;
                                if (recipe.getCommentNum() != null) {
                                    count3 = recipe.getCommentNum().intValue() - 1;
                                }
                                if (count3 < 0) {
                                    count3 = 0;
                                }
                                recipe.setCommentNum(Integer.valueOf(count3));
                                TreasuryDao.Instance().updateRecipe(type, libObject.tagId, this.itemId, recipe);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(int transId, int errorCode, Object responseObj, Bundle outData) {
        // Written even when errorCode is non-zero, so the receiver gets the id on failure too.
        outData.putLong("item_id", this.commentItemId);
    }
}
