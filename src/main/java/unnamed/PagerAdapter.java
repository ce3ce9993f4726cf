/*
 * Base class for a pager's page adapter. Subclasses must supply getCount and isViewFromObject, and
 * must override instantiateItem and destroyItem, which otherwise throw
 * UnsupportedOperationException. The other hooks default to doing nothing, to null, to -1 or to a
 * full page width. A change notice goes to one directly registered observer and then to the
 * DataSetObservable.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable observable;
    /**
     * Only one observer is held. Each call to registerDataSetObserver replaces it, and passing
     * null clears it.
     */
    public DataSetObserver observer;

    public PagerAdapter() {
        this.observable = new DataSetObservable();
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public float getPageWidth() {
        return 1.0f;
    }

    public void startUpdate(ViewGroup container) {
    }

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returns -1 for any object unless a subclass overrides it.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        // The observer is read and called under the lock, so a register running at the same time
        // cannot swap it between the null check and the call. The observable is notified outside
        // the lock.
        synchronized (this) {
            if (this.observer != null) {
                this.observer.onChanged();
            }
        }
        this.observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }
}
