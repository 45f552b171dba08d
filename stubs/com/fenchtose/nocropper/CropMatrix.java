// Stand-in for nocropper's CropMatrix (com.fenchtose.nocropper, library not served): a saved
// placement (zoom and position) of the image in a CropperView, to put back with setCropMatrix.
package com.fenchtose.nocropper;

import android.graphics.Matrix;

public class CropMatrix {

    private final float[] values = new float[9];

    CropMatrix(Matrix matrix) {
        matrix.getValues(values);
    }

    float[] values() {
        return values.clone();
    }
}
