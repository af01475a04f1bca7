/*
 * Exposes a single public builder that callers append text to.
 */
package com.torbemex.utilities;

public class RegExpr   {
    public final StringBuilder stringBuilder= new StringBuilder();
}
