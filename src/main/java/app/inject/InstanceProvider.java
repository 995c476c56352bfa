package app.inject;

import dagger.internal.c_2;
import dagger.internal.d_2;

public abstract class InstanceProvider implements d_2 {
  public static LogSink provide() {
    // Casts whatever c_2.c returns to LogSink, so any other type throws ClassCastException here.
    return (LogSink) c_2.c(TrackerProvider.INSTANCE.getTracker());
  }
}
