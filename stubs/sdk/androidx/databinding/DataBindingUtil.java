// Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding.DataBindingUtil).
package androidx.databinding;

public class DataBindingUtil {
    /** This app sets no default component, as its binding adapters are all static. */
    public static DataBindingComponent getDefaultComponent() {
        // Always null here; the library's version returns whatever setDefaultComponent set.
        return null;
    }
}
