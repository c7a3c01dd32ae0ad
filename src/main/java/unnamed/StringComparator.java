/*
 * Raw Comparator that casts both arguments to String and orders them with String.compareTo.
 */
package unnamed;

import java.util.Comparator;

public class StringComparator implements Comparator {
    public int compare(Object stringa, Object stringb) {
        return compareStrings((String)stringa, (String)stringb);
    }

    public int compareStrings(String stringa, String stringb) {
        return stringa.compareTo(stringb);
    }
}
