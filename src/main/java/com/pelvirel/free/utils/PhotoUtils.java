/*
 * Starts the gallery picker and the system crop activity with startActivityForResult, and turns
 * the uris they return into file paths or bitmaps. getPath resolves a uri by its kind. File uris
 * give their path, while media documents and content uris are looked up in MediaStore's DATA
 * column through getDataColumn. Anything unresolved falls back to the uri's own text. Results
 * arrive in the calling activity's onActivityResult under the given request codes.
 */
package com.pelvirel.free.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.InputStream;

public class PhotoUtils {

    /**
     * Picks an image from the gallery.
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * File path of a picked image; the uri's text when none is found.
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id such as "image:42" holds the row id after the last colon. An id
            // with no colon is used whole.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{split[split.length - 1]});
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        return path != null ? path : uri.toString();
    }

    static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            // Only the first row is read. A null cursor, no rows or a query error all give null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return with the first row.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From N on, the crop activity is granted read access to the source uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // With return-data false, the cropped image is written to desUri rather than placed in the
        // result intent, and getBitmapFromUri(desUri) can load it.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // The stream is closed either way, and an open or decode failure gives null.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
