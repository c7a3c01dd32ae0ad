/*
 * Message looper callback for the privacy screen. Every message first calls setEmptyViewVisible
 * with 0. Only a message that passes isMessageOK then makes the activity reload its relatives,
 * using the selection it was opened with.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class EditFamilyPrivacyMessageListener
  implements BTMessageLooper.OnMessageListener
{
  final EditFamilyPrivacyActivity activity;

  public EditFamilyPrivacyMessageListener(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity)
  {
    this.activity = paramEditFamilyPrivacyActivity;
  }

  public void onMessage(Message paramMessage)
  {
    EditFamilyPrivacyActivity.setEmptyViewVisible(this.activity, 0);
    if (EditFamilyPrivacyActivity.isMessageOK(paramMessage))
      EditFamilyPrivacyActivity.loadRelatives(this.activity, EditFamilyPrivacyActivity.getIncomingSelection(this.activity));
  }
}
