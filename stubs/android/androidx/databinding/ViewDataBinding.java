// Stands in for androidx.databinding:databinding-runtime (not served here): base of the data-binding classes.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) { this.root = root; }

    public View getRoot() { return root; }

    /** Layouts here hold no binding expressions, so there is nothing pending. */
    public void executePendingBindings() {}
}
