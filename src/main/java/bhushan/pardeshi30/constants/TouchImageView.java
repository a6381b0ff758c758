/*
 * Lets a pinch scale the displayed picture. Every touch goes to a ScaleGestureDetector. Its
 * callback multiplies a kept matrix by the gesture's scale factor about the focus point, then
 * installs that matrix as the image matrix. On the first scale, the matrix the current scale type
 * produced is copied, so zooming starts from the fitted picture instead of jumping.
 */
package bhushan.pardeshi30.constants;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * @class_name : TouchImageView
 * @desc : an image view whose picture a pinch zooms, about the point between the fingers
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector pinch;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // postScale compounds the steps. Two factors of 1.2 in a row give 1.44 in total,
                // centred on where the fingers are.
                zoom.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        // Returning true for every event keeps the rest of the gesture coming to this view.
        // super.onTouchEvent is never called, so taps on the view are not delivered as clicks.
        return true;
    }
}
