/*
 * Runnable that replaces the tip toast CommonUI holds. It cancels any current one, makes a new
 * toast from the string resource id and duration with the application context, stores it and shows
 * it. This tip toast is kept apart from the message toast that ShowCustomToastTask manages.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.dw.btime.shopping.CommonUI;

public class ShowToastTask
  implements Runnable
{
  private final Context context;
  private final int duration;
  private final int messageId;

  public ShowToastTask(Context paramContext, int paramInt1, int paramInt2)
  {
    this.context = paramContext;
    this.messageId = paramInt1;
    this.duration = paramInt2;
  }

  public void run()
  {
    try
    {
      if (CommonUI.getTipToast() != null)
        CommonUI.getTipToast().cancel();
      CommonUI.setTipToast(Toast.makeText(this.context.getApplicationContext(), this.messageId, this.duration));
      CommonUI.getTipToast().show();
      return;
    }
    catch (Resources.NotFoundException localNotFoundException)
    {
      // A bad resource id only logs this line; other exceptions are ignored and no toast appears.
      Log.e("com.dw.btime.shopping", "Can't find resource");
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
