package bhushan.pardeshi30.constants;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * @class_name : DrawableLoader
 * @desc : it has been used to get drawable resources according to API level changes
 */


public class DrawableLoader
{
    // use of Context to get drawable changes according to currently running platform version
    Context context;
    /**
     * The context is kept for the loader's lifetime and is used for both the resources and the
     * theme.
     */
    public DrawableLoader(Context context)
    {
        this.context = context;
    }

    /**
     * @param id is id of drawable resource
     * @return Drawable to get it from Context
     */
    // this method returns the drawable according to currently running platform version
    public Drawable getDrawable(int id) {
        // API 21 and later use the overload that takes the theme. Older platforms lack that
        // overload and use the single-argument form.
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id,
                    context.getTheme());

        } else {
            return context.getResources().getDrawable(id);

        }
    }
}
