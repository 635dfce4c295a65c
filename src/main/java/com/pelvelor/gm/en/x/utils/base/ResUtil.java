/*
 * Resolves resource ids by name through getIdentifier in the context's own package, with one
 * wrapper per resource type.
 */
package com.pelvelor.gm.en.x.utils.base;

import android.content.Context;

/** Resource ids looked up by name in the context's package. */
public final class ResUtil {
    private static int get(String name, String type, Context context) {
        // getIdentifier returns 0 when no resource has that name and type, so a missing name, for
        // example in getLayoutID, gives 0 rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getID(String name, Context context) { return get(name, "id", context); }

    public static int getLayoutID(String name, Context context) { return get(name, "layout", context); }

    public static int getStringID(String name, Context context) { return get(name, "string", context); }

    public static int getDrawableID(String name, Context context) { return get(name, "drawable", context); }
}
