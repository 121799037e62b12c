package android.databinding;

/**
 * Stand-in for the data-binding runtime (not served by any registry; only what
 * com.dorrizo.fenvavex.databinding.ToolbarBinding calls). Normally generated; here empty.
 */
public interface DataBindingComponent {
}
