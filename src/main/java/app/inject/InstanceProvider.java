/*
 * Supplies a LogSink to Dagger by taking the tracker from the shared TrackerProvider instance and
 * throwing if it is null.
 */
package app.inject;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InstanceProvider implements Factory<LogSink> {
  public static LogSink provide() {
    return Preconditions.checkNotNullFromProvides(TrackerProvider.INSTANCE.getTracker());
  }
}
