package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.TitleBar;

/**
 * Title bar "more" listener of BabyInfoActivity; shows the options
 * dialog for the given type.
 */
public class TitleBarMoreListener3 implements TitleBar.OnMoreListener {

  private final int type;
  final BabyInfoActivity activity;

  public TitleBarMoreListener3(BabyInfoActivity activity, int type) {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void onMore(View v) {
    BabyInfoActivity.showMoreDlg(activity, type);
  }
}
