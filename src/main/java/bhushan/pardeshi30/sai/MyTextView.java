/*
 * Adds nothing to AppCompatTextView. It offers only the constructor that inflation uses, so it is
 * created from layouts.
 */
package bhushan.pardeshi30.sai;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The pick-from-list field of the enrolment steps: a tap opens the step's choices and the pick
 * becomes its text.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
