/*
 * Implements the Weibo SDK request listener with completion and exception callbacks that both do
 * nothing, so a request made with it has its reply and any failure discarded.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaEmptyRequestListener implements RequestListener {

    final AgencySNS sns;

    public SinaEmptyRequestListener(AgencySNS sns){
        this.sns = sns;
    }

    @Override
    public void onComplete(String s) {
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }
}
