/*
 * Records wall-clock start and stop times in milliseconds for each named activity and prints them
 * as aligned lines with the elapsed time. start must come before stop for a name. While the static
 * safe flag is on, a second start, a stop without a start, or a second stop throws a
 * RuntimeException. reset removes entries, so a name can be started again.
 */
package com.torbemex.utilities;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Profiler   {
  /**
   * Each value holds two elements: [0] is the start time in milliseconds and [1] is the stop time,
   * or null while the activity is running.
   */
  private final Map<String,Long[]> timestamps= new HashMap<>();

  /**
   * This flag is static, so it affects every instance. When it is off, start overwrites an
   * existing entry.
   */
  public static boolean safe= true;

  public Profiler start(String activity)  {
    if (safe  &&  timestamps.containsKey(activity))
      throw new RuntimeException("ACTIVITY \"" + activity + "\" ALREADY STARTED");
    timestamps.put(activity,new Long[]{(new Date()).getTime(),null});
    return this;
  }

  public Profiler stop(String activity) {
    if (safe  &&  !timestamps.containsKey(activity))
      throw new RuntimeException("ACTIVITY \"" + activity + "\" NOT STARTED YET");
    if (safe  &&  timestamps.get(activity)[1]!=null)
      throw new RuntimeException("ACTIVITY \"" + activity + "\" ALREADY STOPPED");
    timestamps.get(activity)[1]= (new Date()).getTime();
    return this;
  }

  public Profiler reset()  { timestamps.clear();  return this; }
  public Profiler reset(String activity)  { timestamps.remove(activity);  return this; }

  @Override
  public String toString() {
    return toString(timestamps.keySet());
  }

  public String toString(String... activities) {
    return toString(Arrays.asList(activities));
  }

  public String toString(Collection<String> activities)  {
    final StringBuilder sb= new StringBuilder();
    final SimpleDateFormat SDF= new SimpleDateFormat("HH:mm:ss.SSS");
    int labelLen= 0;
    // The first pass finds the longest name, so the "%Ns" format right-aligns every label to the
    // same width.
    for (String activity: activities)
      labelLen= Math.max(labelLen,activity.length());
    for (String activity: activities)  {
      final Long[] timestamp= timestamps.get(activity);
      sb.append(String.format("%" + labelLen + "s",activity));
      sb.append(" - START : " + SDF.format(new Date(timestamp[0])));
      if (timestamp[1]!=null)  {
        sb.append(" - STOP : " + SDF.format(new Date(timestamp[1])));
        final long elapsed= timestamp[1]-timestamp[0];
        // For example, an elapsed time of 3723004 ms prints as 01:02:03.004.
        sb.append(" - ELAPSED  : " + String.format("%02d:%02d:%02d.%03d",elapsed/3600000,elapsed/60000%60,elapsed/1000%60,elapsed%1000));
      }
      else
        sb.append(" - RUNNING");
      sb.append("\n");
    }
    return sb.toString();
  }
}
