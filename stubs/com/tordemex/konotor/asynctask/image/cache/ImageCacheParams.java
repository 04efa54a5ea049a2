// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.asynctask.image.cache;

import android.app.ActivityManager;
import android.content.Context;

// pictures are cached in memory only, so the cache's name is not used
public class ImageCacheParams {

    public int memCacheSize = 4 * 1024 * 1024;

    public ImageCacheParams(Context context, String uniqueName) {
    }

    public void setMemoryCachePercent(Context context, float percent) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        memCacheSize = Math.round(percent * memoryClass * 1024 * 1024);
    }
}
