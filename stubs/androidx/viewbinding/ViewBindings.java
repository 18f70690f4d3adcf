package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.databinding:viewbinding, which Maven Central does not serve: finds a view
 * with the given id among the descendants of a root view, the root itself left out.
 */
public class ViewBindings {

	public static <T extends View> T findChildViewById(View rootView, int id) {
		if (!(rootView instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) rootView;
		for (int i = 0; i < group.getChildCount(); i++) {
			T view = group.getChildAt(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}
}
