/*
 * Passes a fixed resource path to the parent Info, and main prints the result's JSON in pretty
 * form.
 */
package com.torbemex.utilities.info;

import com.torbemex.utilities.JSON;

public class Info extends com.torbemex.utilities.Info {
  public Info() {
    super("com/torbemex/utilities");
  }

  public static void main(String[] args) throws Exception {
    System.out.println(JSON.toPrettyString(new Info().toJson()));
  }
}
