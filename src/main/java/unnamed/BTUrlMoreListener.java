/*
 * Chooses the argument for showFontBar when the title bar's more control is pressed.
 */
package unnamed;

import com.dw.btime.shopping.TitleBar;
import android.view.View;

import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.TitleBar.OnMoreListener;

public class BTUrlMoreListener implements TitleBar.OnMoreListener{

    final BTUrlBaseActivity activity;

    public BTUrlMoreListener(BTUrlBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMore(View view) {
        // showFontBar gets false only when font scaling is enabled and all five share targets are
        // disabled. Any enabled share, or font scaling being off, gives true. For example, font
        // scale on with only Sina enabled gives true.
        if(!BTUrlBaseActivity.isFontScaleEnabled(activity) || BTUrlBaseActivity.isQqShareEnabled(activity)
                || BTUrlBaseActivity.isSinaShareEnabled(activity)
                || BTUrlBaseActivity.isWechatShareEnabled(activity) || BTUrlBaseActivity.isQqZoneShareEnabled(activity)
                || BTUrlBaseActivity.isWechatTimelineEnabled(activity)){
            BTUrlBaseActivity.showFontBar(activity, true);
        }else{
            BTUrlBaseActivity.showFontBar(activity, false);
        }
    }
}
