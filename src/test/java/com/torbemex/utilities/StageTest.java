/*
 * Checks that setting a stage stores its label and a later timestamp, and that the text form joins
 * the two with a colon.
 */
package com.torbemex.utilities;

import org.junit.jupiter.api.Test;

import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class StageTest {
  @Test
  void marksAStage() throws Exception  {
    final Stage stage= new Stage();
    final Date before= stage.timestamp();
    // The pause makes the new timestamp strictly later.
    Thread.sleep(5);
    stage.set("scan");
    assertEquals("scan",stage.label());
    assertTrue(stage.timestamp().after(before));
    assertEquals(stage.timestamp() + " : scan",stage.toString());
  }
}
