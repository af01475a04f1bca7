/*
 * Draws a text progress bar on standard output. To redraw it in place, it first prints one
 * backspace for each character of the previous bar. set or add changes the value, and print shows
 * value as a fraction of maxValue across size cells.
 */
package com.torbemex.utilities;

public class ProgressBar   {
  public String preProgress= "[";
  public String postProgress= "]";
  public char progressChar= '-';
  public char noProgressChar= '.';
  public int size= 20;
  public long maxValue= 100;

  private long value= 0;

  private String lastString= null;

  public ProgressBar set(int value)  {
    this.value= value;
    return this;
  }

  public ProgressBar add(int value)  {
    this.value+= value;
    return this;
  }

  public ProgressBar print()  {
    // erase the previously printed bar
    if (lastString!=null)
      for(int i= 0;  i<lastString.length();  i++)
        System.out.print('\b');
    final float perc= ((float)value) / maxValue;
    final int lastFilled= (int)(perc * size);
    final StringBuilder sb= new StringBuilder();
    sb.append(preProgress);
    for(int i= 0;  i<size;  i++)
      sb.append(i<=lastFilled ? progressChar : noProgressChar);
    sb.append(postProgress).append(" ").append(String.format("%.2f%%",100f * perc));
    lastString= sb.toString();
    System.out.print(lastString);
    System.out.flush();
    return this;
  }
}
