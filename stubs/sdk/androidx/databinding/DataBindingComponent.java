// Stand-in for the data binding component (androidx.databinding.DataBindingComponent), which the
// data binding compiler normally generates; no binding adapter here needs an instance, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
