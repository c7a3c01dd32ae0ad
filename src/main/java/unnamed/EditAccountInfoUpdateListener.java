/*
 * Message looper callback that hands every message, without any check, to
 * EditAccountInfo.onPasswordChange for the activity it was built with.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.EditAccountInfo;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class EditAccountInfoUpdateListener
  implements BTMessageLooper.OnMessageListener
{
  final EditAccountInfo activity;

  public EditAccountInfoUpdateListener(EditAccountInfo paramEditAccountInfo)
  {
    this.activity = paramEditAccountInfo;
  }

  public void onMessage(Message paramMessage)
  {
    EditAccountInfo.onPasswordChange(this.activity, paramMessage);
  }
}
