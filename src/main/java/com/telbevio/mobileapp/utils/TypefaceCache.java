/*
 * Loads font files from the app's assets under "fonts" and keeps each loaded Typeface in a static
 * map, so the same font file is read only once per process.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;

import java.io.File;

public class TypefaceCache {

    public static final String TYPEFACE_BOLD = "Bold_Avenir_95_Black.ttf";
    public static final String TYPEFACE_MEDIUM = "Medium_Avenir _65.ttf";
    public static final String TYPEFACE_SMALL = "Small_Avenir_55_Roman.ttf";

    private static ArrayMap<String, Typeface> typefaceCache = new ArrayMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String fontName){
        Typeface Cachedtypeface = null;
        // A cached face is returned directly; a miss, or a null entry, falls through to loading
        // from assets.
        if(typefaceCache.containsKey(fontName)){
            Cachedtypeface = typefaceCache.get(fontName);
        }
        if(Cachedtypeface != null){
            return Cachedtypeface;
        }else{
            return loadTypeface(context, fontName);
        }
    }

    private static Typeface loadTypeface(Context context, String fontName)
    {
        String typefacePath = "fonts" + File.separator + fontName;
        AssetManager assetManager = context.getAssets();
        Typeface typeface = Typeface.createFromAsset(assetManager, typefacePath);
        // Only a non-null result is cached, so a failed load is retried on the next request.
        if(typeface != null){
            typefaceCache.put(fontName,typeface);
        }
        return typeface;
    }

}
