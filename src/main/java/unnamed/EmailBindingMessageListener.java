/*
 * Handles the result message of an email binding request. Messages without the isFromEmailBinding
 * flag are ignored. Otherwise the wait dialog closes, and on success the screen returns RESULT_OK
 * (-1) and finishes. Error 2016 opens RegisterFinish with the email; any other error shows the
 * message's error text or, if there is none, a message for the code.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.EmailBinding;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class EmailBindingMessageListener
  implements BTMessageLooper.OnMessageListener
{
  final EmailBinding binding;

  public EmailBindingMessageListener(EmailBinding paramEmailBinding)
  {
    this.binding = paramEmailBinding;
  }

  public void onMessage(Message paramMessage)
  {
    // Unflagged messages return before the wait dialog is touched, so it stays up for them.
    if (!paramMessage.getData().getBoolean("isFromEmailBinding", false))
      return;
    this.binding.hideWaitDialog();
    if (EmailBinding.isMessageOK(paramMessage))
    {
      EmailBinding.hideSoftKeyboard(this.binding, EmailBinding.getEmailEdit(this.binding));
      this.binding.setResult(-1);
      this.binding.finish();
      return;
    }
    int i = paramMessage.arg1;
    if (i == 2016)
    {
      Intent localIntent = new Intent(this.binding, RegisterFinish.class);
      localIntent.putExtra("fromemail", true);
      localIntent.putExtra("email", EmailBinding.getEmailAddress(this.binding));
      // The RegisterFinish result comes back to EmailBinding under request code 115.
      this.binding.startActivityForResult(localIntent, 115);
      EmailBinding.hideSoftKeyboard(this.binding, EmailBinding.getEmailEdit(this.binding));
      return;
    }
    // An empty or null error text falls back to showError with the numeric code in arg1.
    if (!TextUtils.isEmpty(this.binding.getErrorInfo(paramMessage)))
    {
      CommonUI.showError(this.binding, this.binding.getErrorInfo(paramMessage));
      return;
    }
    CommonUI.showError(this.binding, i);
  }
}
