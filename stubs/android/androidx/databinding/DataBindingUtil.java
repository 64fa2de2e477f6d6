// Stands in for androidx.databinding:databinding-runtime (not served here): inflates a layout through its binding class.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class DataBindingUtil {
    /** layout "fragment_event_management" -> com.selriren.android.databinding.FragmentEventManagementBinding.inflate(...) */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        StringBuilder name = new StringBuilder("com.selriren.android.databinding.");
        for (String part : inflater.getContext().getResources().getResourceEntryName(layoutId).split("_"))
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        try {
            // Found by reflection from the layout's name, not through the library's generated
            // mapper; a layout without such a class throws.
            return (T) Class.forName(name + "Binding")
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, attachToParent);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
