package io.galvafen.huoyun.util.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes srcPath to dstPath as a JPEG of the given quality, scaled down so that its longer
     * side is at most squareSize; dstPath's folder is made if missing.
     */
    public static void createImageThumbnail(Context context, String srcPath, String dstPath, int squareSize, int quality)
            throws IOException {
        Bitmap bitmap = decodeSampled(srcPath, squareSize, squareSize);
        float scale = Math.min(1f, (float) squareSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        new File(dstPath).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(dstPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /**
     * The file path of a file:// Uri; null for any other Uri.
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    /**
     * The file path of a media content Uri; "" if the resolver has none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = "";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * The picture at path, centre-cropped to width x height.
     */
    public static Bitmap loadImgThumbnail(String path, int width, int height) {
        return ThumbnailUtils.extractThumbnail(decodeSampled(path, width, height), width, height);
    }

    /**
     * Decodes the file, subsampled as far as it stays at least width x height.
     */
    private static Bitmap decodeSampled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
