/*
 * Creates a new Android LineBreakConfig.Builder on each call and leaves all settings to the
 * caller.
 */
package app.text;

import android.graphics.text.LineBreakConfig;

public abstract class LineBreakConfigs {
  public static LineBreakConfig.Builder newBuilder() {
    return new LineBreakConfig.Builder();
  }
}
