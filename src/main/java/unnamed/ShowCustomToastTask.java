/*
 * Runnable that shows a toast with a custom layout, message text, gravity and offsets. It cancels
 * the message toast CommonUI holds, stores a new one made with the application context, swaps in
 * the inflated common_toast view and shows it. As a result, a new message replaces one still on
 * screen. A missing resource is logged; any other exception is swallowed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;

public class ShowCustomToastTask
  implements Runnable
{
  private final Context context;
  private final int duration;
  private final CharSequence message;
  private final int xOffset;
  private final int yOffset;
  private final int gravity;

  /**
   * Argument order after the message is duration, gravity, x offset, then y offset.
   */
  public ShowCustomToastTask(Context paramContext, CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.context = paramContext;
    this.message = paramCharSequence;
    this.duration = paramInt1;
    this.gravity = paramInt2;
    this.xOffset = paramInt3;
    this.yOffset = paramInt4;
  }

  public void run()
  {
    try
    {
      if (CommonUI.getMessageToast() != null)
        CommonUI.getMessageToast().cancel();
      CommonUI.setMessageToast(Toast.makeText(this.context.getApplicationContext(), this.message, this.duration));
      LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      View localView = localLayoutInflater.inflate(R.layout.common_toast, null);
      TextView localTextView = (TextView)localView.findViewById(R.id.toast_message);
      // makeText's own view is replaced below, so the text must also be set on the inflated
      // TextView.
      localTextView.setText(this.message);
      CommonUI.getMessageToast().setView(localView);
      // Gravity and offsets are applied after setView and before show; each call goes through the
      // stored toast, not a local copy.
      CommonUI.getMessageToast().setGravity(this.gravity, this.xOffset, this.yOffset);
      CommonUI.getMessageToast().show();
      return;
    }
    catch (Resources.NotFoundException localNotFoundException)
    {
      Log.e("com.dw.btime.shopping", "Can't find resource");
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
