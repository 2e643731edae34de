// Stand-in for the data binding runtime's ViewDataBinding (androidx.databinding.ViewDataBinding):
// the base of the generated bindings. A binding class XBinding is built as its generated subclass
// XBindingImpl(DataBindingComponent, View); rebinding runs on the main thread after a change.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewDataBinding implements ViewBinding, Observable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final View root;
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private boolean rebindPending;
    private final Runnable rebind = () -> {
        rebindPending = false;
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public abstract boolean setVariable(int variableId, Object value);

    public void executePendingBindings() {
        if (hasPendingBindings()) executeBindings();
    }

    protected void requestRebind() {
        if (rebindPending) return;
        rebindPending = true;
        // Posted to the main looper; the library waits for the next Choreographer frame instead.
        MAIN.post(rebind);
    }

    protected void setRootTag(View view) {
        // Overwrites the view's plain tag; the library stores the binding under its dataBinding id
        // tag instead.
        view.setTag(this);
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) callback.onPropertyChanged(this, fieldId);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                   boolean attachToParent, Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) view = parent.getChildAt(parent.getChildCount() - 1);
        // The Impl class is found from the calling frame; the library looks the binding up by
        // layoutId.
        return (T) create(callerClass(), bindingComponent, view);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        return create(callerClass(), bindingComponent, root);
    }

    /** The binding class whose static inflate/bind called in here. */
    private static Class<?> callerClass() {
        return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass)
                        .filter(c -> c != ViewDataBinding.class).findFirst().orElseThrow());
    }

    private static ViewDataBinding create(Class<?> bindingClass, Object bindingComponent, View root) {
        try {
            return (ViewDataBinding) Class.forName(bindingClass.getName() + "Impl", true, bindingClass.getClassLoader())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance((DataBindingComponent) bindingComponent, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no data binding " + bindingClass.getName() + "Impl", e);
        }
    }

    /**
     * The views of a binding: in a layout tagged by the data binding compiler ("layout/name_0" on the
     * root, "binding_N" on the others) by their tags, else the root first and then every view with an
     * id in document order; views in viewsWithIds go to their given index.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // Includes are ignored here; the library fills included layouts' bindings into their
        // slots.
        Object[] bindings = new Object[numBindings];
        boolean tagged = root.getTag() instanceof String && ((String) root.getTag()).startsWith("layout/");
        mapViews(root, bindings, viewsWithIds, tagged, new int[1]);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean tagged, int[] next) {
        int index = viewsWithIds == null || view.getId() == View.NO_ID ? -1 : viewsWithIds.get(view.getId(), -1);
        Object tag = view.getTag();
        if (tagged && tag instanceof String && ((String) tag).matches("(layout/.*|binding)_\\d+")) {
            index = Integer.parseInt(((String) tag).substring(((String) tag).lastIndexOf('_') + 1));
        } else if (!tagged && index < 0 && (next[0] == 0 || view.getId() != View.NO_ID)) {
            index = next[0]++;
        }
        if (index >= 0 && index < bindings.length) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapViews(group.getChildAt(i), bindings, viewsWithIds, tagged, next);
        }
    }

    /** Layouts included with bindings; none of this app's data binding layouts has one. */
    protected static class IncludedLayouts {
    }
}
