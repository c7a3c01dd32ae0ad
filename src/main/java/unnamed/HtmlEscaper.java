/*
 * Passes the text to Android's Html.escapeHtml and returns its result.
 */
package unnamed;

import android.text.Html;

class HtmlEscaper {

    public static String escape(CharSequence seq) {
        String escaped = Html.escapeHtml(seq);
        return escaped;
    }
}
