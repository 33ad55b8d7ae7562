// Stand-in for the EasyImage library's EasyImage (served by no registry): only the members the app
// calls. The user picks a picture from the gallery or takes one with the camera, and it comes back as a
// File in the app's cache.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image picking. The camera writes into a new MediaStore entry (a content Uri, which a camera app may
 * be given), whose picture is then moved into the cache and the entry removed.
 */
public final class EasyImage {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {

        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static final int REQUEST_PICK = 0x4549;
    private static final String PREFS = "pl.aprilapps.easyphotopicker";
    private static final String KEY_CAMERA_URI = "camera_uri";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CANCELED_PHOTO = "canceled_photo";

    private EasyImage() {
    }

    /** Starts a chooser between picking a picture and taking one with the camera. */
    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        Context context = fragment.getContext();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri cameraUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        prefs(context).edit().putString(KEY_CAMERA_URI, cameraUri.toString()).putInt(KEY_TYPE, type).apply();

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, chooserTitle)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        fragment.startActivityForResult(chooser, REQUEST_PICK);
    }

    /**
     * Reads the chooser's result: a result without a picked Uri (or with the camera's Uri) is the
     * camera's. Results of other requests are left alone.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            Callbacks callbacks) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        Uri cameraUri = Uri.parse(prefs.getString(KEY_CAMERA_URI, ""));
        Uri picked = data == null ? null : data.getData();
        ImageSource source = picked == null || picked.equals(cameraUri) ? ImageSource.CAMERA : ImageSource.GALLERY;

        File cameraFile = null;
        IOException cameraError = null;
        if (source == ImageSource.CAMERA) {
            try {
                cameraFile = copyToCache(activity, cameraUri);
            } catch (IOException e) {
                cameraError = e;
            }
        }
        activity.getContentResolver().delete(cameraUri, null, null);
        prefs.edit().remove(KEY_CAMERA_URI).remove(KEY_CANCELED_PHOTO).apply();

        if (resultCode != Activity.RESULT_OK) {
            if (cameraFile != null) {
                prefs.edit().putString(KEY_CANCELED_PHOTO, cameraFile.getPath()).apply();
            }
            callbacks.onCanceled(source, type);
        } else if (source == ImageSource.CAMERA) {
            if (cameraFile != null) {
                callbacks.onImagePicked(cameraFile, source, type);
            } else {
                callbacks.onImagePickerError(cameraError != null ? cameraError
                        : new IOException("The camera returned no picture"), source, type);
            }
        } else {
            try {
                callbacks.onImagePicked(copyToCache(activity, picked), source, type);
            } catch (IOException e) {
                callbacks.onImagePickerError(e, source, type);
            }
        }
    }

    /** The picture a cancelled camera had already written, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_CANCELED_PHOTO, null);
        return path == null ? null : new File(path);
    }

    /** Copies the picture at the Uri into a new cache file; null when there is no picture there. */
    private static File copyToCache(Context context, Uri uri) throws IOException {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        if (file.length() == 0) {
            file.delete();
            return null;
        }
        return file;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
