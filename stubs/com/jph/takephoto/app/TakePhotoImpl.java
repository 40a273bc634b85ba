// Stand-in for jph TakePhoto 4.x, which no registry serves: only what this project calls.
// Starts the gallery, camera and system crop activities for an activity or a fragment and turns
// what they return into a TResult for the listener. From Android 7 on, the capture and crop files
// are shared through the FileProvider "<package>.fileprovider", which the app has to declare (with
// paths covering its cache directory and the caller's output files), as the library asks.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final String STATE_OUT_PUT_URI = "takephoto_out_put_uri";
    private static final String STATE_TEMP_URI = "takephoto_temp_uri";
    private static final String STATE_CROP_OPTIONS = "takephoto_crop_options";
    private static final String STATE_FROM_TYPE = "takephoto_from_type";
    private static final String STATE_LIMIT = "takephoto_limit";

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;
    private Uri tempUri;
    private CropOptions cropOptions;
    private TImage.FromType fromType;
    private int limit;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(STATE_OUT_PUT_URI);
            tempUri = savedInstanceState.getParcelable(STATE_TEMP_URI);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(STATE_CROP_OPTIONS);
            fromType = (TImage.FromType) savedInstanceState.getSerializable(STATE_FROM_TYPE);
            limit = savedInstanceState.getInt(STATE_LIMIT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_OUT_PUT_URI, outPutUri);
        outState.putParcelable(STATE_TEMP_URI, tempUri);
        outState.putSerializable(STATE_CROP_OPTIONS, cropOptions);
        outState.putSerializable(STATE_FROM_TYPE, fromType);
        outState.putInt(STATE_LIMIT, limit);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // The system picker opens here and lets the user pick any number of images. Picks past
        // limit are dropped only when the result comes back, in pickedImages. The library instead
        // opens its own album screen, which stops the user at limit.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, TConstant.RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.fromType = TImage.FromType.OTHER;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        start(intent, TConstant.RC_PICK_PICTURE_FROM_GALLERY_CROP);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.fromType = TImage.FromType.CAMERA;
        File capture = new File(context().getCacheDir(), "takephoto_capture_" + System.currentTimeMillis() + ".jpg");
        try {
            tempUri = shareable(capture);
        } catch (IllegalArgumentException e) {
            listener.takeFail(null, e.getMessage());
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, tempUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, TConstant.RC_PICK_PICTURE_FROM_CAPTURE_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < TConstant.RC_PICK_MULTIPLE || requestCode > TConstant.RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            switch (requestCode) {
                case TConstant.RC_PICK_MULTIPLE:
                    deliver(pickedImages(data));
                    break;
                case TConstant.RC_PICK_PICTURE_FROM_GALLERY_CROP:
                    if (data == null || data.getData() == null) {
                        listener.takeFail(null, "No image was picked");
                    } else {
                        crop(data.getData());
                    }
                    break;
                case TConstant.RC_PICK_PICTURE_FROM_CAPTURE_CROP:
                    crop(tempUri);
                    break;
                default:
                    ArrayList<TImage> images = new ArrayList<>();
                    images.add(TImage.of(outPutUri.getPath(), fromType));
                    deliver(images);
                    break;
            }
        } catch (IOException | RuntimeException e) {
            listener.takeFail(null, e.getMessage());
        }
    }

    private void crop(Uri source) {
        Uri output = shareable(new File(outPutUri.getPath()));
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(null, output));
        if (cropOptions != null) {
            if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
                intent.putExtra("aspectX", cropOptions.getAspectX()).putExtra("aspectY", cropOptions.getAspectY());
            }
            if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
                intent.putExtra("outputX", cropOptions.getOutputX()).putExtra("outputY", cropOptions.getOutputY());
            }
        }
        start(intent, TConstant.RC_CROP);
    }

    private ArrayList<TImage> pickedImages(Intent data) throws IOException {
        ArrayList<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<TImage> images = new ArrayList<>();
        for (int i = 0; i < uris.size() && (limit <= 0 || i < limit); i++) {
            images.add(TImage.of(filePath(uris.get(i)), TImage.FromType.OTHER));
        }
        return images;
    }

    private void deliver(ArrayList<TImage> images) throws IOException {
        if (images.isEmpty()) {
            listener.takeFail(TResult.of(images), "No image was picked");
            return;
        }
        // Each image is compressed right here, on the thread that delivers onActivityResult,
        // before takeSuccess is called. The library compresses off that thread and can show a
        // progress dialog meanwhile.
        if (compressConfig != null) {
            for (TImage image : images) {
                image.setCompressPath(compress(image.getOriginalPath()));
            }
        }
        listener.takeSuccess(TResult.of(images));
    }

    /** The file behind a picked image; a copy in the cache when the provider gives no path. */
    private String filePath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = context();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null
                    && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // no DATA column: copied below
        }
        File copy = new File(context.getCacheDir(), "takephoto_pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }

    /** Scales the longer side down to maxPixel, then lowers the JPEG quality until maxSize fits. */
    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= compressConfig.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 0);
        bitmap.recycle();
        File out = new File(context().getCacheDir(), "takephoto_compress_" + new File(path).getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getPath();
    }

    private Uri shareable(File file) {
        Context context = context();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    private Context context() {
        return activity != null ? activity : fragment.requireActivity();
    }

    private void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
