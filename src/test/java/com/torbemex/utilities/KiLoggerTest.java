/*
 * Sends logger output to lists instead of the console to check its prefixes. A set label appears
 * in brackets, a timestamp pattern's result appears in brackets before it, the ln variants add a
 * newline, and exceptions pass unchanged to their own consumer.
 */
package com.torbemex.utilities;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class KiLoggerTest
{
    @Test
    void writesThroughConsumersWithLabelAndTimestamp()
    {
        final List<Object> out = new ArrayList<>();
        final List<Object> err = new ArrayList<>();
        final List<Exception> ex = new ArrayList<>();
        final KiLogger logger = new KiLogger().setOut(out::add).setErr(err::add).setEx(ex::add);

        logger.out("plain").setLabel("job").outln("step").setTimestamp("'T'").errln("bad");
        assertEquals("plain", out.get(0));
        assertEquals("[job] step\n", out.get(1));
        // 'T' is a quoted literal in the date pattern, so the stamp always reads T.
        assertEquals("[T] [job] bad\n", err.get(0));

        final Exception exception = new Exception("x");
        logger.err("e").ex(exception);
        assertEquals("[T] [job] e", err.get(1));
        assertSame(exception, ex.get(0));

        // Clearing the pattern falls back to a stamp of three two-digit date fields, the time and
        // milliseconds.
        logger.setTimestamp((String)null);
        assertTrue(logger.outPreamble().matches("\\[\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\] \\[job\\] "), logger.outPreamble());
    }
}
