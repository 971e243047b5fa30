/*
 * Stand-in support for the Kotlin Android Extensions synthetic properties (stubs/kotlinx/android/
 * synthetic/main/...): the kotlin-android-extensions compiler plugin can't load with this compiler.
 * The plugin's properties have platform types (View!), but the SDK's findViewById is annotated
 * @Nullable, so Kotlin would see T?. These lookups carry no nullability annotation, so the
 * properties built on them get the platform type T! as the plugin's did: `x.text = ..` and
 * `x?.text` both compile, and a view missing from the layout gives null rather than a failure at
 * the property itself.
 */
package kotlinx.android.extensions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class SyntheticViews {

    private SyntheticViews() {
    }

    /** The view with this id in the activity's content, or null. */
    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The view with this id in the dialog's content, or null. */
    public static <T extends View> T find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** The view with this id in the view's own tree (itself included), or null. */
    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
