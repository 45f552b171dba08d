// Stand-in for nocropper's CropperCallback (com.fenchtose.nocropper, library not served): receives
// the result of CropperView.getCroppedBitmapAsync on the main thread.
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

public abstract class CropperCallback {

    public abstract void onCropped(Bitmap bitmap);

    public abstract void onOutOfMemoryError();
}
