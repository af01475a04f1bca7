/*
 * Checks the profiler's text report on named activities. Stopped ones show start, stop and elapsed
 * time, and running ones show RUNNING. Passing a name picks out one activity, and reset empties
 * the report. Misuse throws with a fixed message.
 */
package com.torbemex.utilities;

import org.junit.jupiter.api.Test;

import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.*;

class ProfilerTest {
  @Test
  void timesActivities()  {
    final Profiler profiler= new Profiler().start("scan").start("io").stop("scan");
    final String all= profiler.toString();
    assertTrue(all.matches("(?s).*scan - START : \\S+ - STOP : \\S+ - ELAPSED  : \\S+\n.*"),all);
    assertTrue(all.contains("  io - START : "),all);
    assertTrue(all.contains(" - RUNNING\n"),all);
    assertFalse(profiler.toString("scan").contains("io"));
    assertEquals("",profiler.reset().toString());
  }

  @Test
  void elapsedTimeIgnoresTheTimeZone()  {
    final TimeZone zone= TimeZone.getDefault();
    // Switching to a zone with an offset shows that the elapsed time still starts at zero hours.
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
    try  {
      // 00:00:0 means under ten seconds elapsed.
      assertTrue(new Profiler().start("a").stop("a").toString().contains(" - ELAPSED  : 00:00:0"));
    }
    finally  { TimeZone.setDefault(zone); }
  }

  @Test
  void refusesMisuseWhileSafe()  {
    final Profiler profiler= new Profiler().start("a");
    assertEquals("ACTIVITY \"a\" ALREADY STARTED",assertThrows(RuntimeException.class,() -> profiler.start("a")).getMessage());
    assertEquals("ACTIVITY \"b\" NOT STARTED YET",assertThrows(RuntimeException.class,() -> profiler.stop("b")).getMessage());
    profiler.stop("a");
    assertEquals("ACTIVITY \"a\" ALREADY STOPPED",assertThrows(RuntimeException.class,() -> profiler.stop("a")).getMessage());
    // Resetting one named activity clears it, so it can start again.
    profiler.reset("a").start("a");
  }
}
