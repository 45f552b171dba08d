// Stand-in for nocropper's CropState (com.fenchtose.nocropper, library not served): the outcome of a
// crop request on CropperView.
package com.fenchtose.nocropper;

public enum CropState {
    /** The crop was made (or, with no image shown, there was nothing to crop: the bitmap is null). */
    SUCCESS,
    /** Refused: the user is still dragging or pinching the image. */
    FAILURE_GESTURE_IN_PROCESS
}
