/*
 * Parcelable creator that rebuilds LockPatternView.SavedState objects from a parcel and allocates
 * arrays of them. The untyped interface methods delegate to the typed ones, so callers get
 * SavedState instances, and new arrays start filled with nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dw.btime.shopping.view.LockPatternView;

public class SavedStateCreator
    implements Parcelable.Creator
{

    public SavedStateCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createState(parcel);
    }

    public LockPatternView.SavedState createState(Parcel parcel)
    {
        return new LockPatternView.SavedState(parcel, null);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newStateArray(i);
    }

    public LockPatternView.SavedState[] newStateArray(int i)
    {
        return new LockPatternView.SavedState[i];
    }
}
