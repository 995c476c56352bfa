/*
 * Reports whether Tink's internal FIPS utility requires using only FIPS-approved primitives.
 */
package fips;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

public abstract class FipsChecker {

  public static boolean isFipsEnabled() {
    return TinkFipsUtil.useOnlyFips();
  }
}
