/*
 * Contract for caching downloaded image bytes per URL and reading them back as bitmaps.
 */
package ad.core;

import android.graphics.Bitmap;

public interface ImageCache {
    void putImage(String url, byte[] data);
    
    Bitmap getImage(String url);
    
    boolean hasImage(String url);
}
