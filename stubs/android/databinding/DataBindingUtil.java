package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data-binding runtime's entry point (not served by any registry; only what
 * com.dorrizo.fenvavex.databinding.ToolbarBinding calls). Instead of a generated mapper, a root
 * tagged "layout/NAME_0" is bound by {app package}.databinding.{Name}Binding.bind(View,
 * DataBindingComponent), as the data-binding compiler names that class.
 */
public class DataBindingUtil {

    /** No component is generated for this app, so there is none. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(view, bindingComponent);
    }

    private static ViewDataBinding bind(View root, DataBindingComponent bindingComponent) {
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout: " + tag);
        }
        String name = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        StringBuilder className = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("Binding");
        try {
            return (ViewDataBinding) Class.forName(className.toString())
                    .getMethod("bind", View.class, DataBindingComponent.class)
                    .invoke(null, root, bindingComponent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + className, e);
        }
    }
}
