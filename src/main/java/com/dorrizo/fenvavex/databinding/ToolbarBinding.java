/*
 * Connects a title string to the toolbar's text view through the data-binding cycle. invalidateAll
 * and setTitle record changes as bits in mDirtyFlags and ask for a rebind. executeBindings later
 * reads and clears those bits under the object lock, then pushes the title into the view. Bit 1
 * marks a changed title and bit 2 a full invalidation. Instances come from the static inflate and
 * bind factories, and bind requires the root view to carry this layout's tag before the
 * constructor maps the views.
 */
package com.dorrizo.fenvavex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.BR;
import com.dorrizo.fenvavex.R;

/**
 * Binding for the toolbar layout. It holds the toolbar, its title view and one variable, title,
 * with id BR.title.
 */
public class ToolbarBinding extends ViewDataBinding {
    /**
     * Both stay null, so mapBindings gets no included layouts and no id lookup table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll replaces it with 2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1;
    private String mTitle;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps exactly two views from the root: index 0 is the toolbar and index 1 the title text
        // view.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[0];
        // Clears the tag the mapping step read, before setRootTag marks the root with this
        // binding.
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[1];
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because a full pass already covers any pending title bit.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.title:
                setTitle((String)variable);
                return true;
            // Any other id returns false, which tells the caller this binding has no such
            // variable.
            default:
                return false;
        }
    }

    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // ORing keeps a pending full invalidation intact, e.g. pending 2 | 1 gives 3, and both
            // are handled in one pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Always false, because the only variable is a plain String with no observable fields to
     * watch.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock, so a setter that runs during this pass sets its bit
            // for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = this.mTitle;

        // Mask 3 matches either a title change (1) or a full invalidation (2); either one sets the
        // current title, even when it is null.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.toolbarTitle, title);
        }
    }
    public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ToolbarBinding)DataBindingUtil.inflate(inflater, R.layout.toolbar, root, attachToRoot, bindingComponent);
    }
    public static ToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.toolbar, null, false), bindingComponent);
    }
    public static ToolbarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout before the constructor casts its
        // children.
        if (!"layout/toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToolbarBinding(bindingComponent, view);
    }
}
