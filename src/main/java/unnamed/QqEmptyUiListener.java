/*
 * Implements the QQ SDK UI listener with error, complete and cancel callbacks that all do nothing,
 * so any outcome of a call made with it is discarded.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqEmptyUiListener implements IUiListener {

    final AgencySNS sns;

    public QqEmptyUiListener(AgencySNS sns){
        this.sns = sns;
    }
    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onCancel() {

    }
}
