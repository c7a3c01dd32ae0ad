/*
 * Message looper callback that forwards every message, unchanged and unfiltered, to
 * EditAccountInfo.onProfileUpdate together with the activity given at construction.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.EditAccountInfo;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class EditAccountInfoMessageListener
  implements BTMessageLooper.OnMessageListener
{
  final EditAccountInfo activity;

  public EditAccountInfoMessageListener(EditAccountInfo paramEditAccountInfo)
  {
    this.activity = paramEditAccountInfo;
  }

  public void onMessage(Message paramMessage)
  {
    EditAccountInfo.onProfileUpdate(this.activity, paramMessage);
  }
}
