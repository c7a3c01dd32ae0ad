/*
 * After a comment is added successfully, increments the cached comment count of the item it
 * belongs to wherever that item is stored locally. It first updates the matching news entry
 * through LitNewsMgr. It then queries every library object with that item id and bumps the count
 * on each, according to its type, writing it back through TreasuryDao. Nothing happens on error,
 * and afterResponse adds no output.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibComment;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryDao;
import com.dw.btime.shopping.engine.dao.TreasuryDao.LibObject;

import java.util.List;

public class CommentAddCountListener implements OnResponseListener {
    private final LibComment comment;
    final TreasuryMgr mgr;

    public CommentAddCountListener(TreasuryMgr treasuryMgr, LibComment libComment) {
        this.mgr = treasuryMgr;
        this.comment = libComment;
    }

    @Override
    public void onResponse(int transId, int errorCode, Object responseObj) {
        if (errorCode == 0) {
            // A comment without an item id falls back to 0, and both lookups then run for item 0.
            int itemId = 0;
            if (this.comment.getItemId() != null) {
                itemId = this.comment.getItemId().intValue();
            }
            LitNewsMgr miniNewsMgr = BTEngine.singleton().getLitNewsMgr();
            NewsData miniNews = miniNewsMgr.getLitNew(itemId);
            if (miniNews != null) {
                int count = 1;
                if (miniNews.getCommentNum() != null) {
                    count = 1 + miniNews.getCommentNum().intValue();
                }
                miniNews.setCommentNum(Integer.valueOf(count));
                miniNewsMgr.updateLitNew(miniNews);
            }
            List<LibObject> libObjects = TreasuryDao.Instance().queryObjects(-1, itemId);
            if (libObjects != null) {
                // The same item can come back as several stored objects; each is updated
                // separately, passing its own tagId with the item id to the DAO.
                for (int i = 0; i < libObjects.size(); i++) {
                    LibObject libObject = (LibObject) libObjects.get(i);
                    if (libObject != null) {
                        int type = libObject.type;
                        int count;
                        // Type 0 is handled as an article, 2 or -1000 fall to the final else as a
                        // recipe, and 5 or -1001 are handled as an album. Any other type is
                        // skipped: for example, type 7 fails the first test, passes the negated
                        // recipe test and matches no album value, so nothing changes.
                        if (type == 0) {
                            LibArticle tArticle = (LibArticle) libObject.obj;
                            if (tArticle != null) {
                                count = 1;
                                // Example: a stored count of 4 becomes 5, and a null count is
                                // treated as 0 and becomes 1.
                                if (tArticle.getCommentNum() != null) {
                                    count = 1 + tArticle.getCommentNum().intValue();
                                }
                                tArticle.setCommentNum(Integer.valueOf(count));
                                TreasuryDao.Instance().updateArticle(libObject.tagId, itemId, tArticle);
                            }
                        } else if (!(type == 2 || type == -1000)) {
                            if (type == 5 || type == -1001) {
                                LibAlbum album = (LibAlbum) libObject.obj;
                                if (album != null) {
                                    count = 1;
                                    if (album.getCommentNum() != null) {
                                        count = 1 + album.getCommentNum().intValue();
                                    }
                                    album.setCommentNum(Integer.valueOf(count));
                                    // The DAO calls take their ids in different orders:
                                    // updateAlbum takes the item id before the tag id,
                                    // updateRecipe the tag id before the item id. Keep each order
                                    // when editing.
                                    TreasuryDao.Instance().updateAlbum(type, itemId, libObject.tagId, album);
                                }
                            }
                        } else {
                            LibRecipe recipe = (LibRecipe) libObject.obj;
                            if (recipe != null) {
                                count = 1;
                                if (recipe.getCommentNum() != null) {
                                    count = 1 + recipe.getCommentNum().intValue();
                                }
                                recipe.setCommentNum(Integer.valueOf(count));
                                TreasuryDao.Instance().updateRecipe(type, libObject.tagId, itemId, recipe);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(int transId, int errorCode, Object responseObj, Bundle outData) {
    }
}
