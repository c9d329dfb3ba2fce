/*
 * Base adapter for a title navigator. Subclasses supply the count, one indicator and a title view
 * per index. Observers registered here are told through notifyDataChanged when the data changes.
 * Each title weighs 1.0 unless a subclass overrides getTitleWeight.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class NavigatorAdapter {
    private DataSetObservable dataSetObservable = new DataSetObservable();
    public final void registerObserver(DataSetObserver observer){
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataChanged(){
        dataSetObservable.notifyChanged();
    }

    public float getTitleWeight(Context context,int index){
        return 1.0f;
    }

    public abstract int getCount();
    public abstract IndicatorView createIndicator(Context context);
    public abstract PositionListener createTitleView(Context context, int index);
}
