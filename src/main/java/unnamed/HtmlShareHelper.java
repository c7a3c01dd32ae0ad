package unnamed;

import android.support.v4.app.ShareCompat;
import android.view.MenuItem;

public class HtmlShareHelper
  implements ShareMenuHelper
{
  public void configureShare(MenuItem item, ShareCompat.IntentBuilder builder)
  {
    item.setIntent(builder.createChooserIntent());
  }

  public String toShareText(CharSequence text)
  {
    StringBuilder out = new StringBuilder();
    // A null text throws here on length().
    appendEscaped(out, text, 0, text.length());
    return out.toString();
  }

  // Escapes HTML special characters, runs of spaces and characters outside printable ASCII
  private static void appendEscaped(StringBuilder out, CharSequence text, int start, int end)
  {
    for (; start < end; start++)
    {
      char c = text.charAt(start);
      if (c == '<')
      {
        out.append("&lt;");
      }
      else if (c == '>')
      {
        out.append("&gt;");
      }
      else if (c == '&')
      {
        out.append("&amp;");
      }
      else if ((c > '~') || (c < ' '))
      {
        // Numeric entity for control chars and anything above '~', e.g. 'é' gives "&#233;";
        // surrogate halves are escaped one by one.
        out.append("&#" + (int) c + ";");
      }
      else if (c == ' ')
      {
        // Every space of a run except the last becomes &nbsp;, so three spaces give "&nbsp;&nbsp;
        // ".
        while ((start + 1 < end) && (text.charAt(start + 1) == ' '))
        {
          out.append("&nbsp;");
          start++;
        }
        out.append(' ');
      }
      else
      {
        out.append(c);
      }
    }
  }
}
