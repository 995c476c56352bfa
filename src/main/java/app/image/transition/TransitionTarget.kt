package app.image.transition

import android.graphics.drawable.Drawable
import coil.target.Target

interface TransitionTarget : Target {

    /** The current drawable in the view. */
    val drawable: Drawable?
}
