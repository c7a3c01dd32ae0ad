/*
 * Message looper callback that passes each message to EditAccountInfo.onRelativeAdd along with the
 * activity held since construction; it does no filtering of its own.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.EditAccountInfo;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class EditAccountInfoSubmitListener
  implements BTMessageLooper.OnMessageListener
{
  final EditAccountInfo activity;

  public EditAccountInfoSubmitListener(EditAccountInfo paramEditAccountInfo)
  {
    this.activity = paramEditAccountInfo;
  }

  public void onMessage(Message paramMessage)
  {
    EditAccountInfo.onRelativeAdd(this.activity, paramMessage);
  }
}
