// Stand-in for MediatorLiveData's source entry, which the library keeps package-private: a source live data and the observer fed from it.
package androidx.lifecycle;

public class F_2 implements Observer<Object> {
    public final LiveData<Object> a;
    public final Observer<Object> b;
    int c = -1;

    public F_2(LiveData<Object> liveData, Observer<Object> observer) {
        this.a = liveData;
        this.b = observer;
    }

    @Override
    public void onChanged(Object v) {
        // A value already passed on is not passed again when the source is observed anew.
        if (c != a.getVersion()) {
            c = a.getVersion();
            b.onChanged(v);
        }
    }
}
