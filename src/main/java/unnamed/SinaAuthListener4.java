package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.AgencySNS;

/**
 * Implementation of the callback fired when the sina auth method executes
 *
 */
public class SinaAuthListener4 implements AgencySNS.OnSinaAuthListener {

    final AccountInfo accountInfo;

    /**
     * Initializes the outer class field
     *
     * @param ai the refference of the outer instance
     */
    public SinaAuthListener4 (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onAuth(int requestType, String token, String expires, String snsUid) {
        // Only request type 0 leads to a bind. Other request types are ignored here.
        if (requestType == 0) {
            // Progress is shown only when the bind call reports that a request was started.
            if (AccountInfo.invokeBindSnsAccount(accountInfo, 1)) {
                AccountInfo.invokeShowProgress(accountInfo);
            }
        }
    }
}
