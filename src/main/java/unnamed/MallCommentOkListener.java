/*
 * Submits the user's goods comment when the title bar OK button is pressed. It validates the
 * input, builds a MallComment, and sends it to the mall manager. The wait dialog it shows is
 * dismissed later by MallCommentAddMessageHandler when the reply arrives.
 */
package unnamed;

import android.view.View;

import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.mall.api.MallComment;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallCommentActivity;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MallCommentOkListener implements TitleBar.OnOkListener {
    final MallCommentActivity activity;

    public MallCommentOkListener(MallCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(View v) {
        String content = MallCommentActivity.getCommentInput(activity).getText().toString().trim();
        // Text longer than 800 characters after trimming is rejected with a tip and nothing is
        // sent.
        if (content != null && content.length() > 800) {
            CommonUI.showTipInfo(activity, R.string.str_content_too_long);
        } else {
            MallComment data = new MallComment();
            // A comment id of -1 leaves the id unset; any other value is copied into the request.
            if (MallCommentActivity.getCommentId(activity) != -1) {
                data.setCommentid(Long.valueOf(MallCommentActivity.getCommentId(activity)));
            }
            data.setGid(MallCommentActivity.getGoodsId(activity));
            // A zero rating blocks submission with a tip, after the length check has passed.
            if (MallCommentActivity.getRating(activity) == 0) {
                CommonUI.showTipInfo(activity, R.string.str_mall_comment_no_rating);
                return;
            }
            // The rating is divided by 10 and rounded half up: 35 gives 3.5 + 0.5 = 4.0, so 4; 34
            // gives 3.9, so 3.
            data.setRate((int) ((MallCommentActivity.getRating(activity) / 10.0f) + 0.5));
            // The text goes out as a JSON list holding a single PostPiece of type 0.
            List<PostPiece> pieces = new ArrayList<PostPiece>();
            PostPiece piece = new PostPiece();
            piece.setData(content);
            piece.setType(0);
            pieces.add(piece);
            data.setData(GsonUtil.createGson().toJson(pieces));
            BTEngine.singleton().getMallMgr().requestGoodsCommentAdd(data);
            activity.showWaitDialog();
        }
    }
}
