/*
 * Indents text by putting level copies of a token in front of it and again after every newline.
 * The overloads default level to 1 and the token to the static one.
 */
package com.torbemex.utilities;

public class Tabber {
  public static String token="\t";

  public static String tab(Object arg, int level, String token) {
    String tabs="";  for(int i=0; i<level; i++)  tabs+=token;
    // A null arg gives the tabs followed by "null".
    return tabs + (arg==null ? null : arg.toString().replaceAll("\n","\n"+tabs));
  }

  public static String tab(Object arg, int level)  { return tab(arg,level,token); }
  public static String tab(Object arg, String token)  { return tab(arg,1,token); }
  public static String tab(Object arg)  { return tab(arg,1); }
}
