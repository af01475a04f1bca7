/*
 * Checks that every line is indented: one tab by default, a repeat count, or a custom string; null
 * prints as null.
 */
package com.torbemex.utilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TabberTest {
  @Test
  void indentsEveryLine()  {
    assertEquals("\ta\n\tb",Tabber.tab("a\nb"));
    assertEquals("\t\t1",Tabber.tab(1,2));
    assertEquals("..x\n..y",Tabber.tab("x\ny",".."));
    assertEquals("--x",Tabber.tab("x",2,"-"));
    assertEquals("  null",Tabber.tab(null,2," "));
  }
}
