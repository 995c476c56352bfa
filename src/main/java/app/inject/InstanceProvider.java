package app.inject;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InstanceProvider implements Factory<LogSink> {
  public static LogSink provide() {
    // Casts whatever checkNotNullFromProvides returns to LogSink, so any other type throws ClassCastException here.
    return (LogSink) Preconditions.checkNotNullFromProvides(TrackerProvider.INSTANCE.getTracker());
  }
}
