/*
 * Captures standard output to check that the bar prints its fill and percentage, and that each
 * later print first erases the previous text with one backspace per character.
 */
package com.torbemex.utilities;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.*;

class ProgressBarTest {
  @Test
  void printsAndErasesTheBar()  {
    final PrintStream stdout= System.out;
    final ByteArrayOutputStream bytes= new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes));
    try  {
      final ProgressBar bar= new ProgressBar();
      bar.size= 10;
      // With ten cells, 20 shows three dashes and 50 shows six; the printed 20% and 50% imply a
      // maximum of 100.
      bar.set(20).print().add(30).print();
    }
    finally  { System.setOut(stdout); }
    // The expected percentage is formatted the same way, so it follows the default locale's
    // decimal separator.
    final String first= "[---.......] " + String.format("%.2f%%",20f);
    final String bs= first.replaceAll(".","\b");
    assertEquals(first + bs + "[------....] " + String.format("%.2f%%",50f),bytes.toString());
  }
}
