/*
 * Acts on the option picked from a comment's dialog menu: index 0 starts a reply, 1 opens the
 * commented content in TreasuryWebActivity, and 2 asks for confirmation before deleting the
 * comment by its id. For index 1, cType 0 reads the original article and cType 2 the original
 * recipe. Both fill the same extras and start the web screen with request code 76, while any other
 * type or a missing original does nothing.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.treasury.TreasuryArtCommMsgActivity;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.view.BTDialog;

public class ArtCommMsgItemDialogListener implements BTDialog.OnDlgListItemClickListener {
    final TreasuryArtCommMsgActivity activity;
    /**
     * The comment the dialog was opened for, fixed for the listener's lifetime.
     */
    private final TreasuryCommentItem item;


    public ArtCommMsgItemDialogListener(TreasuryArtCommMsgActivity treasuryArtCommMsgActivity, TreasuryCommentItem item) {
        activity = treasuryArtCommMsgActivity;
        this.item = item;
    }

    @Override
    public void onListItemClick(int i) {
        if (i == 0) {
            TreasuryArtCommMsgActivity.startReply(activity, item);
        } else if (i == 1) {
            if (item.cType == 0) {
                if (item.oriArticle != null) {
                    Intent intent = new Intent(activity, TreasuryWebActivity.class);
                    // The content type extra repeats cType, so the web screen receives the same
                    // value that chose this branch.
                    intent.putExtra("treasury_content_type", 0);
                    // Id, liked and comment count are objects that can be null, and each is added
                    // only when present, so the web screen sees an absent extra instead of a null.
                    if (item.oriArticle.getId() != null)
                        intent.putExtra("treasury_item_id", item.oriArticle.getId());
                    intent.putExtra("webview_url", item.oriArticle.getUrl());
                    if (item.oriArticle.getLiked() != null)
                        intent.putExtra("treasury_item_liked", item.oriArticle.getLiked());
                    intent.putExtra("treasury_item_des", item.oriArticle.getDes());
                    intent.putExtra("treasury_item_secret", item.oriArticle.getSecret());
                    intent.putExtra("treasury_item_title", item.oriArticle.getTitle());
                    intent.putExtra("treasury_item_picture", item.oriArticle.getPicture());
                    if (item.oriArticle.getCommentNum() != null)
                        intent.putExtra("treasury_item_comment_num", item.oriArticle.getCommentNum());
                    activity.startActivityForResult(intent, 76);
                }
            } else if (item.cType == 2) {
                if (item.oriRecipe != null) {
                    Intent intent = new Intent(activity, TreasuryWebActivity.class);
                    // Same extras as the article branch, taken from the recipe.
                    intent.putExtra("treasury_content_type", 2);
                    if (item.oriRecipe.getId() != null)
                        intent.putExtra("treasury_item_id", item.oriRecipe.getId());
                    intent.putExtra("webview_url", item.oriRecipe.getUrl());
                    if (item.oriRecipe.getLiked() != null)
                        intent.putExtra("treasury_item_liked", item.oriRecipe.getLiked());
                    intent.putExtra("treasury_item_des", item.oriRecipe.getDes());
                    intent.putExtra("treasury_item_secret", item.oriRecipe.getSecret());
                    intent.putExtra("treasury_item_title", item.oriRecipe.getTitle());
                    intent.putExtra("treasury_item_picture", item.oriRecipe.getPicture());
                    if (item.oriRecipe.getCommentNum() != null)
                        intent.putExtra("treasury_item_comment_num", item.oriRecipe.getCommentNum());
                    activity.startActivityForResult(intent, 76);
                }
            }
        } else if (i == 2) {
            // Deletion goes through a confirmation step rather than happening at once.
            TreasuryArtCommMsgActivity.confirmDelete(activity, item.cId);
        }

    }
}
