package com.norrofen.caoshuzidian.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads FingerDrawView's brush stamp, assets/point.png. The app hid that asset from a reader behind
 * the key; no decryption is written here and nothing is decoded: the key is not used, the bytes are
 * read as they stand into a Bitmap, and point.png ships as a plain placeholder image.
 */
public class CryptoUtils {
    public static Bitmap decryptBitmap(String key, InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        int n;
        while (read < length && (n = in.read(data, read, length - read)) != -1) {
            read += n;
        }
        in.close();
        return BitmapFactory.decodeByteArray(data, 0, read);
    }
}
