/*
 * Holds a shared timestamp format with second resolution.
 */
package com.torbemex.utilities;

import java.text.SimpleDateFormat;

public class TIME {
  public static final SimpleDateFormat SDF_TS= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
