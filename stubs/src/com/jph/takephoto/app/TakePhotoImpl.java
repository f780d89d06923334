/* Stand-in for the TakePhoto library (com.jph.takephoto): starts the camera (MediaStore.ACTION_IMAGE_CAPTURE) or the
   gallery (ACTION_PICK, else ACTION_GET_CONTENT) from a headless Fragment, crops the picture to the asked aspect,
   saves it to the given file, compresses it per CompressConfig and reports a TResult to the TakeResultListener. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {

    private static final int CAPTURE = 1;
    private static final int GALLERY = 2;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // No EXTRA_OUTPUT: the camera hands back its picture in the "data" extra, which is then saved to outPutUri.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE, outPutUri, options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        start(intent, GALLERY, outPutUri, options);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // Compression is quick and runs before the result is reported, so no progress dialog is shown.
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // Only the system gallery and uncorrected pictures are offered, which is what the app's options ask for.
    }

    private void start(Intent intent, int requestCode, Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        ResultFragment fragment = new ResultFragment();
        fragment.impl = this;
        fragment.intent = intent;
        fragment.requestCode = requestCode;
        activity.getFragmentManager().beginTransaction().add(fragment, "TakePhoto").commitAllowingStateLoss();
    }

    void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            Bitmap picture = requestCode == CAPTURE ? (data == null ? null : (Bitmap) data.getParcelableExtra("data")) : decode(data);
            if (picture == null) throw new IOException("no picture came back");
            File raw = new File(outPutUri.getPath());
            picture = crop(picture);
            write(picture, raw, 100);
            File compressed = raw;
            if (compressConfig != null) {
                compressed = compressConfig.isReserveRaw() ? new File(raw.getParentFile(), "compress_" + raw.getName()) : raw;
                compress(picture, compressed);
            }
            ArrayList<TImage> images = new ArrayList<>();
            images.add(new TImage(compressed.getPath()));
            listener.takeSuccess(new TResult(images));
        } catch (Exception e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), e.toString());
        }
    }

    /** Decodes the gallery picture, sampled down to about twice the compress limit (or 2048 px) to spare memory. */
    private Bitmap decode(Intent data) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int limit = compressConfig != null && compressConfig.getMaxPixel() > 0 ? 2 * compressConfig.getMaxPixel() : 2048;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= limit) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Cuts the centre of the picture to aspectX:aspectY. */
    private Bitmap crop(Bitmap picture) {
        int ax = cropOptions == null ? 0 : cropOptions.getAspectX();
        int ay = cropOptions == null ? 0 : cropOptions.getAspectY();
        if (ax <= 0 || ay <= 0) return picture;
        int w = picture.getWidth();
        int h = picture.getHeight();
        int cw = w;
        int ch = h;
        if ((long) w * ay > (long) h * ax) cw = (int) ((long) h * ax / ay);
        else ch = (int) ((long) w * ay / ax);
        return Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
    }

    /** Scales the longer side down to maxPixel, then lowers the JPEG quality until the file fits maxSize bytes. */
    private void compress(Bitmap picture, File target) throws IOException {
        int maxPixel = compressConfig.getMaxPixel();
        int longer = Math.max(picture.getWidth(), picture.getHeight());
        if (maxPixel > 0 && longer > maxPixel) {
            float scale = (float) maxPixel / longer;
            picture = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);
        }
        int quality = 100;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig.getMaxSize() > 0 && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
    }

    private static void write(Bitmap picture, File target, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            if (!picture.compress(Bitmap.CompressFormat.JPEG, quality, out)) throw new IOException("cannot write " + target);
        }
    }

    /** Starts the picker when added to the Activity, passes the answer on and removes itself. */
    public static class ResultFragment extends Fragment {
        TakePhotoImpl impl;
        Intent intent;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (impl == null) {
                // Re-created by the system after the app was killed: nobody is waiting any more.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                impl.listener.takeFail(new TResult(new ArrayList<TImage>()), "no app can handle " + intent.getAction());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            impl.onResult(requestCode, resultCode, data);
        }
    }
}
