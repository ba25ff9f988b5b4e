/*
 * Caches decoded bitmaps by resource id in one static map shared by all callers. Each result is
 * also stored in a caller-owned slot array so later lookups skip the map.
 */
package com.melverio.game.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapRes {

    private static HashMap<Integer, Bitmap> _cache = new HashMap<Integer, Bitmap>();
      
    private static Bitmap load(Resources res, int resId){
        Bitmap bitmap = _cache.get(resId);
        if(bitmap == null){
            bitmap = BitmapFactory.decodeResource(res, resId);
            _cache.put(resId, bitmap);
        }
        return bitmap;
    }
    
    /**
     * repeat wraps the index, so index 13 of 12 slots becomes 1; otherwise it clamps to the last
     * slot. An empty slot gets the bitmap for resId, whatever the index.
     */
    public static Bitmap getBitmap(Resources res, Bitmap[] series, int resId, int index, boolean repeat) {
        if(repeat){
            index = index % series.length;
        }else{
            if(index >= series.length){
                index = series.length - 1;
            }
        }
        
        Bitmap bitmap = series[index];
        if(bitmap == null){
            bitmap = load(res, resId);
            series[index] = bitmap;
        }
        return bitmap;
    }

}
