package app.com.rebuzz.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves the picture a caller picked (a content:// or file:// address, or a plain path) to a
 * file path that can be read or compressed.
 */
public class ImageCompression {

    private static Context context;
    private static ImageCompression instance;

    private ImageCompression() {
    }

    /** Remembers the (application) context used to query the media store. */
    public static ImageCompression with(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (instance == null) {
            instance = new ImageCompression();
        }
        return instance;
    }

    /**
     * The file path behind the address. A content:// address is looked up in the media store;
     * when it has no data column the address itself comes back.
     */
    public static String getRealPathFromURI(String contentURI) {
        Uri uri = Uri.parse(contentURI);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return contentURI;
        }
        if ("file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(scheme) && context != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return uri.getPath();
        }
        return contentURI;
    }
}
