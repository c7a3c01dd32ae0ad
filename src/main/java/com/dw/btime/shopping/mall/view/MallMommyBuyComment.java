/*
 * Holds one buyer comment as list data: the user name, a numeric rating, content pieces, the
 * creation time, the baby's birthday and key/value props. The view type goes to the Common.Item
 * base, and reset clears every field for reuse.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.commons.api.MKeyValue;
import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.Date;
import java.util.List;

public class MallMommyBuyComment extends Common.Item{
    public String userName;
    /**
     * MallMommyBuyCommentView turns this into five star images, comparing it against 1 through 5.
     */
    public float rate;
    public List<PostPiece> content;
    public Date createTime;
    public Date babyBirthday;
    public List<MKeyValue> props;

    public MallMommyBuyComment(int viewType) {
        super(viewType);
    }

    @Override
    public void reset() {
        userName = null;
        rate = 0;
        content = null;
        createTime = null;
        props = null;
        babyBirthday = null;
    }
}
