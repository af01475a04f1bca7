/*
 * Holds a label and the time it was last set. A new Stage has a null label and its creation time.
 */
package com.torbemex.utilities;

import java.util.Date;

public class Stage {
  private String label= null;
  private Date timestamp= new Date();

  public Stage set(String label)  { this.label= label;  timestamp= new Date();  return this; }

  public String label()  { return label; }
  public Date timestamp()  { return timestamp; }

  @Override
    public String toString()  { return timestamp + " : " + label; }
}
