/*
 * Disk image cache keyed by a hash of each URL under AdApp.CACHE_DIR. putImage writes the bytes to
 * a temp file and renames it into place. getImage decodes the cached file into a bitmap only after
 * hasImage finds it.
 */
package ad.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileImageCache implements ImageCache {
    @Override
    public void putImage(String url, byte[] data) {
        String filePath = AdApp.CACHE_DIR + UrlHasher.hash(url);
        AdLog.log("put image url=" + filePath);
        // Writing to a side file means a reader checking hasImage never sees a half-written image
        // under the final name.
        String fileName = filePath + "_temp";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            out.write(data);
            out.flush();
        } catch (Exception exception) {
            AdLog.log("put image error", exception);
            new File(fileName).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception exception) {
                }
            }
        }
        File cacheFile = new File(fileName);
        // A failed write has deleted the temp file, so only a whole one becomes the cached image.
        if ((cacheFile != null) && (cacheFile.exists()) && (cacheFile.isFile())) {
            cacheFile.renameTo(new File(filePath));
        }
    }

    @Override
    public Bitmap getImage(String url) {
        Bitmap bitmap = null;
        if (hasImage(url)) {
            try (FileInputStream in = new FileInputStream(AdApp.CACHE_DIR + UrlHasher.hash(url))) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 takes 2 bytes per pixel instead of 4, halving bitmap memory but dropping
                // alpha.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                bitmap = BitmapFactory.decodeStream(in, null, opt);
            } catch (Exception exception) {
                AdLog.log("get image error", exception);
            }
        }
        // Null when nothing is cached or decoding fails.
        return bitmap;
    }

    @Override
    public boolean hasImage(String url) {
        boolean exist = false;
        File file = new File(AdApp.CACHE_DIR + UrlHasher.hash(url));
        // Only existence is checked, so any file at that path counts as cached.
        if ((file != null) && (file.exists())) {
            exist = true;
        }
        return exist;
    }
}
