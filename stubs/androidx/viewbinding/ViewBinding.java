package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding, which Maven Central does not serve: the type that
 * PermissionX's generated dialog bindings implement.
 */
public interface ViewBinding {
	View getRoot();
}
