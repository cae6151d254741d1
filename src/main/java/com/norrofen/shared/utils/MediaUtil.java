/*
 * Handles two jobs for a bitmap, each with a toast on failure. It can save the bitmap as a JPEG in
 * a per-app subfolder of the public Pictures folder and have the media scanner index it. It can
 * also write the bitmap into a new MediaStore image entry and open a share chooser for that entry.
 */
package com.norrofen.shared.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.norrofen.shared_utils.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtil {

  private static String getImageSaveDir(Context context) {
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        .toString() + "/" + AppInfoUtilKt.getAppName(context);
  }

  public static String saveImage(Context context, Bitmap bitmap) {
    String dir = getImageSaveDir(context);
    // 写入外部存储目录
    File fileDir = new File(dir);
    if (!fileDir.exists()) {
      fileDir.mkdirs();
    }
    // Millisecond timestamp names keep repeated saves from overwriting each other, unless two
    // saves land in the same millisecond.
    String fileName = System.currentTimeMillis() + ".jpg";

    // 图片
    File file = new File(fileDir, fileName);
    // save
    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2,
        false);
    // The image is first halved in each dimension by integer division, so 1081x721 becomes
    // 540x360. It is then compressed at full quality into memory and copied to the file in
    // 4096-byte chunks.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    InputStream fis = new ByteArrayInputStream(baos.toByteArray());
    try (OutputStream os = new FileOutputStream(file)) {
      int bytesRead = 0;
      byte[] buffer = new byte[4096];
      while ((bytesRead = fis.read(buffer)) != -1) {
        os.write(buffer, 0, bytesRead);
      }
      fis.close();
      MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
          (path, uri) -> {
            Activity act = (Activity) context;
            act.runOnUiThread(() -> ToastUtil.show(context,
                context.getString(R.string.save_successfully)));
          });
      // Returns before the scan finishes; the success toast comes later, from the scan callback.
      return "file://" + file.getAbsolutePath();
    } catch (Exception e) {
      ToastUtil.show(context, context.getString(R.string.save_failed));
    }
    return "";
  }

  /**
   * The image goes into a new MediaStore entry, not the Pictures subfolder. If writing fails,
   * sharing is dropped after a toast. Otherwise the chooser gets the entry URI as the stream and
   * the description as text.
   */
  public static void shareImage(Context context, Bitmap bitmap, String description) {
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("image/jpeg");
    share.putExtra(Intent.EXTRA_TEXT, description);
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    values.put(MediaStore.Images.Media.DESCRIPTION, description);
    Uri uri = context.getContentResolver()
        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    } catch (Exception e) {
      System.err.println(e.toString());
      ToastUtil.show(context, context.getString(R.string.save_failed));
      return;
    }
    share.putExtra(Intent.EXTRA_STREAM, uri);
    context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
  }
}
