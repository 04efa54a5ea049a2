// Stand-in for Fabric: keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<?>, Kit> kits = new HashMap<>();

    /**
     * Returns nothing here, while Fabric's with returns the Fabric instance.
     */
    public static synchronized void with(Context context, Kit... kitList) {
        for (Kit kit : kitList) {
            kits.put(kit.getClass(), kit);
            Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
