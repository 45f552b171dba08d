// Stand-in for nocropper's BitmapResult (com.fenchtose.nocropper, library not served): what
// CropperView.getCroppedBitmap() gives back - the state and the cropped bitmap (null unless SUCCESS
// with an image shown).
package com.fenchtose.nocropper;

import android.graphics.Bitmap;

public class BitmapResult {

    private final CropState state;
    private final Bitmap bitmap;

    BitmapResult(CropState state, Bitmap bitmap) {
        this.state = state;
        this.bitmap = bitmap;
    }

    public CropState getState() {
        return state;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
