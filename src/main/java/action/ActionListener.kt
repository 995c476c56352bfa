package action

/** A callback run when its action fires (a tap, a dismiss). */
fun interface ActionListener {
    fun onAction()
}

/** What a callback was made for: the screen element whose action it answers. */
interface ActionHolder
