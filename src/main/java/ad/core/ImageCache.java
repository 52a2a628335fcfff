package ad.core;

import android.graphics.Bitmap;

/**
 * Image store keyed by URL.
 */
public abstract interface ImageCache {
    public abstract void putImage(String url, byte[] data);
    
    public abstract Bitmap getImage(String url);
    
    public abstract boolean hasImage(String url);
}
