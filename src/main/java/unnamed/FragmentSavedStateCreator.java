/*
 * Parcelable creator that rebuilds Fragment.SavedState from a parcel with a null class loader and
 * makes typed arrays of it. The untyped interface methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class FragmentSavedStateCreator implements Parcelable.Creator 
{
    @Override
    public Object createFromParcel(Parcel in)
    {
        return createSavedState(in);
    }
    
    @Override
    public Object[] newArray(int size) 
    {
        return newSavedStateArray(size);
    }
    
    public Fragment.SavedState createSavedState(Parcel in) 
    {
        return new Fragment.SavedState(in, null);
    }
    
    public Fragment.SavedState[] newSavedStateArray(int size) 
    {
        return new Fragment.SavedState[size];
    }
}
