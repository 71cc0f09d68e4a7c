/*
 * Looks up resource ids by name and type at run time, within the calling app's package.
 */
package resource;

import android.content.Context;

public final class ResourceUtil {

    public static int getLayoutId(Context context, String name)
    {
        return getId(context, name, "layout");
    }

    public static int getIdId(Context context, String name)
    {
        return getId(context, name, "id");
    }

    public static int getColorId(Context context, String name)
    {
        return getId(context, name, "color");
    }

    public static int getStringId(Context context, String name)
    {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type)
    {
        // getIdentifier returns 0 when the package has no resource with that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
