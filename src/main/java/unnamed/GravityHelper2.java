/*
 * Static pass-through wrappers over android.view.Gravity, each forwarding its arguments unchanged
 * and in the same order.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;

class GravityHelper2
{
  /**
   * Resolves the relative START and END bits of the first argument into LEFT or RIGHT for the
   * layout direction given second.
   */
  public static int absoluteGravity(int paramInt1, int paramInt2)
  {
    return Gravity.getAbsoluteGravity(paramInt1, paramInt2);
  }
  
  public static void apply(int paramInt1, int paramInt2, int paramInt3, Rect paramRect1, Rect paramRect2, int paramInt4)
  {
    Gravity.apply(paramInt1, paramInt2, paramInt3, paramRect1, paramRect2, paramInt4);
  }
  
  /**
   * Same placement as apply, but the two integers after the container Rect are used as x and y
   * offsets.
   */
  public static void applyWithAdjust(int paramInt1, int paramInt2, int paramInt3, Rect paramRect, int paramInt4, int paramInt5, Rect paramRect1, int paramInt6)
  {
    Gravity.apply(paramInt1, paramInt2, paramInt3, paramRect, paramInt4, paramInt5, paramRect1, paramInt6);
  }
  
  public static void applyDisplay(int paramInt1, Rect paramRect1, Rect paramRect2, int paramInt2)
  {
    Gravity.applyDisplay(paramInt1, paramRect1, paramRect2, paramInt2);
  }
}
