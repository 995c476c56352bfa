package app.velocity

/** Creates a [PixelVelocity] from its [x] and [y] components. */
public fun PixelVelocity(x: Float, y: Float): PixelVelocity =
    PixelVelocity((y.toRawBits().toLong() and 0xFFFFFFFFL) or (x.toRawBits().toLong() shl 32))
