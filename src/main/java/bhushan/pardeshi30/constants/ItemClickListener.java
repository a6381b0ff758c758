/*
 * Callback through which list rows report taps to their owner.
 */
package bhushan.pardeshi30.constants;

import android.view.View;

public interface ItemClickListener
{
    void onItemClick(int value, View view, Object o, int position);

}
