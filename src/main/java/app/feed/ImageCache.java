/*
 * File-backed cache of raw image bytes under string keys, with keys hashed through KeyHasher and
 * each entry read or written as one whole file. getBitmap decodes a cached entry into a Bitmap on
 * demand.
 */
package app.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache extends FileBackedCache<String, byte[]> {
  public ImageCache(int length, long expiry, int version) {
    super("ImageCache", length, expiry, version);
  }

  @Override
  public String hashKey(String key) {
    return KeyHasher.hash(key);
  }

  @Override
  protected byte[] readBytes(File file) throws IOException {
    final BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
    try {
      final long fileLength = file.length();
      // A byte array is indexed by int, so a larger file cannot be held and is rejected.
      if (fileLength > Integer.MAX_VALUE) {
        throw new IOException("Cannot read files larger than " + Integer.MAX_VALUE + " bytes");
      }

      final int length = (int) fileLength;
      byte[] contents = new byte[length];
      bis.read(contents, 0, length);
      return contents;
    } finally {
      // The stream is closed even when the size check throws.
      bis.close();
    }
  }

  public synchronized Bitmap getBitmap(Object key) {
    final byte[] bytes = super.get(key);
    // A missing entry gives null instead of a decode attempt.
    if (bytes == null) {
      return null;
    }
    // decodeByteArray returns null when the bytes are not a decodable image, so callers must
    // handle null either way.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  @Override
  protected void writeFile(File file, byte[] bytes) throws IOException {
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
    bos.write(bytes);
    // Closing flushes the buffered bytes into the file.
    bos.close();
  }
}
