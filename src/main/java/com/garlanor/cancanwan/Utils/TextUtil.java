/*
 * Holds two unrelated static helpers. One reads an asset file into a single string. The other
 * writes a string to "<name>.txt" on external storage, or in the download cache directory when
 * external storage is not mounted. Both log and swallow their exceptions instead of throwing.
 */
package com.garlanor.cancanwan.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TextUtil {

    public static String getCompanyJson(Context context, String key) {
        StringBuffer stringBuilder = new StringBuffer();
        AssetManager assetManager = context.getAssets();

        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(key),"utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // Each line is trimmed and joined with no separator, so line breaks are lost:
                // lines " a " and "b" give "ab".
                stringBuilder.append(line.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read failure the partial text is discarded, so the caller gets an empty
            // string rather than half a file.
            stringBuilder.delete(0,stringBuilder.length());
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuilder.toString().trim();
    }

    public static void saveFile(String str,String pc_name) {
        String path = "null";
        String filename = pc_name + ".txt";

        // Any storage state other than MEDIA_MOUNTED falls back to the download cache directory.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString()
                    + File.separator + filename;
        } else {
            path = Environment.getDownloadCacheDirectory().toString()
                    + File.separator + filename;
        }
        try {
            File file = new File(path);
            // Parent directories are created before the file; an existing file is overwritten from
            // the start by the stream below.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(file);
            // getBytes() uses the platform default charset.
            outStream.write(str.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
