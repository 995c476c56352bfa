/*
 * Immutable description of a raw image buffer: its size, a rotation code, a pixel format and a
 * mirroring flag. Instances come only from Builder or the copy constructor, because the primary
 * constructor is private. Each Builder setter validates its value and throws
 * IllegalArgumentException when the check fails. build itself checks nothing, so any field left
 * unset keeps its default of 0 or false, including a format of 0 that setFormat would reject.
 */
package com.pelvenia.ai.common

import android.graphics.ImageFormat
import androidx.annotation.Keep

@Keep
class VisionImageMetadata
@Keep
private constructor(
    @Keep
    val width: Int,
    @Keep
    val height: Int,
    @Keep
    @get:Keep
    val rotation: Int,
    @Keep
    val format: Int,
    @Keep
    val isMirrorScale: Boolean
) {
    // Copies all five fields one by one from src.
    constructor(src: VisionImageMetadata) : this(src.width, src.height, src.rotation, src.format, src.isMirrorScale)

    @Keep
    companion object {
        // Rotation values are indices 0 to 3, not degrees, so ROTATION_90 is 1.
        @Keep
        const val ROTATION_0 = 0
        @Keep
        const val ROTATION_90 = 1
        @Keep
        const val ROTATION_180 = 2
        @Keep
        const val ROTATION_270 = 3

        // These take their values from Android's ImageFormat constants, and they are the only two
        // formats setFormat accepts.
        @Keep
        const val IMAGE_FORMAT_NV21: Int = ImageFormat.NV21
        @Keep
        const val IMAGE_FORMAT_YV12: Int = ImageFormat.YV12
    }

    @Keep
    class Builder {
        private var width : Int = 0
        private var height : Int = 0
        private var rotation : Int = 0
        private var format : Int = 0
        private var isMirrorScale : Boolean = false

        @Keep
        fun build(): VisionImageMetadata {
            return VisionImageMetadata(this.width, this.height, this.rotation, this.format, this.isMirrorScale)
        }

        @Keep
        fun setFormat(format: Int): Builder {
            // Any other ImageFormat value throws, and so does the Builder's default of 0.
            if (format == IMAGE_FORMAT_NV21 || format == IMAGE_FORMAT_YV12) {
                this.format = format
                return this
            } else {
                throw IllegalArgumentException("Unsupported Image Format")
            }
        }

        @Keep
        fun setHeight(height: Int): Builder {
            if (height > 0) {
                this.height = height
                return this
            } else {
                throw IllegalArgumentException("Image buffer height should be positive.")
            }
        }

        @Keep
        fun setIsMirror(isMirrorScale: Boolean): Builder {
            this.isMirrorScale = isMirrorScale
            return this
        }

        @Keep
        fun setRotation(rotation: Int): Builder {
            // Only the codes 0 to 3 pass this check, so passing 90 meaning degrees throws.
            if (rotation < ROTATION_0 || ROTATION_270 < rotation) {
                throw IllegalArgumentException("Unsupported Image Rotation")
            } else {
                this.rotation = rotation
                return this
            }
        }

        @Keep
        fun setWidth(width: Int): Builder {
            if (width > 0) {
                this.width = width
                return this
            } else {
                throw IllegalArgumentException("Image buffer width should be positive.")
            }
        }
    }
}
