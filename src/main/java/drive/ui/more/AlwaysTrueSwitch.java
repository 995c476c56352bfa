/*
 * Switch that returns true on every call, with no conditions.
 */
package drive.ui.more;

public abstract class AlwaysTrueSwitch {
  public static boolean isEnabled() {
    return true;
  }
}
