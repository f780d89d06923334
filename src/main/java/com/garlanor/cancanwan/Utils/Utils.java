/*
 * Starts the system picker and crop screens for results, and maps picked Uris back to file paths.
 * The single instance, created on the first getInstance call, holds no state. getPath tries, in
 * turn, a file Uri, a document Uri from the external storage or media providers, and a content Uri
 * queried for its data column.
 */
package com.garlanor.cancanwan.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Picture picking and cropping for the screens that upload photos. Request codes, as their
 * onActivityResult expects: 0 = picked with a plain content Uri, 1 = picked on KitKat or later
 * (the Uri may be a document Uri, resolved with getPath), 2 = cropped, the Bitmap in extra "data".
 */
public class Utils {
    private static Utils instance;

    private Utils() {
    }

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivityForResult(intent, 0);
        }
    }

    public void cropPicture(Activity activity, Uri uri) {
        // The crop action is an implicit intent handled by any app that supports it. The extras
        // ask for a 1:1 crop scaled to 300 x 300 pixels, returned inline as a Bitmap rather than
        // written to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the crop app open a content Uri owned by another provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 2);
    }

    /** The file path behind a file, content or document Uri, or null when none is found. */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like type:rest, so split[1] is the text after the first colon:
            // primary:DCIM/a.jpg gives DCIM/a.jpg, and image:42 gives 42.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The part before the colon is not checked, so the path is always built under the
                // primary external storage directory.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media documents are looked up by row id in the external images table, so only
                // images resolve here.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            // A document Uri from any other provider yields null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried directly, with no selection.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the data column of the first row, or null when the query gives no cursor or no rows.
     * getColumnIndexOrThrow throws when the provider has no such column.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            // The cursor is closed on every path, including a return from inside the try.
            cursor.close();
        }
    }
}
