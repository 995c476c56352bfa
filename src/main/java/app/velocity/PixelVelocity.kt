/*
 * Packs two Float velocity components into one Long, with x's raw bits in the upper 32 bits and
 * y's in the lower 32. Every operation unpacks both axes, computes in Float and repacks the
 * result.
 */
package app.velocity

/**
 * A two-dimensional `Float` value holding a velocity in [Pixel](https://developer.android.com/training/multiscreen/screendensities#dips-pels)
 * per second on each axis.
 */
@JvmInline
public value class PixelVelocity internal constructor(public val packedValue: Long) {

    public val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    public val y: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    /**
     * y's bits are masked after toLong because sign extension of a negative y would otherwise
     * overwrite x's bits.
     */
    public fun copy(x: Float = this.x, y: Float = this.y): PixelVelocity =
        PixelVelocity((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))

    public operator fun minus(other: PixelVelocity): PixelVelocity {
        val newX = x - other.x
        val newY = y - other.y
        return PixelVelocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    public operator fun plus(other: PixelVelocity): PixelVelocity {
        val newX = x + other.x
        val newY = y + other.y
        return PixelVelocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    /**
     * Scales both axes by the same factor. For example, (2, -4) times 0.5 gives (1, -2).
     */
    public operator fun times(operand: Float): PixelVelocity {
        val newX = x * operand
        val newY = y * operand
        return PixelVelocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    public companion object {
        public val Zero: PixelVelocity = PixelVelocity(0L)
    }

    override fun toString(): String = "($x, $y) px/sec"
}
