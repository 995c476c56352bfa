package codec

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes

/**
 * Suspend read method: copy the remaining content of this channel to a [ByteArray]
 */
internal suspend fun ByteReadChannel.toByteArray() = readRemaining().readBytes()
