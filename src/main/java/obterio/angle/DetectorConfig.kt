/*
 * Holds ObteRioOptions and declares no other members.
 */
package obterio.angle

import com.pelvenia.ai.obterio.ObteRioOptions

internal class DetectorConfig(val options: ObteRioOptions) {

}
