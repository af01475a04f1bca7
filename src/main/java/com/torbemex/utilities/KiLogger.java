/*
 * Chainable logger that prefixes each message with an optional timestamp and label and hands the
 * text to replaceable sinks: out for normal messages, err for errors and ex for exceptions. The
 * constructor installs defaults that print to System.out and System.err with no line break; outln
 * and errln add one. The label and timestamp start null, so a new logger prints no prefix.
 */
package com.torbemex.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

public class KiLogger
{
    /**
     * Used when setTimestamp receives null. Passing null therefore switches the default timestamp
     * on rather than off; only a fresh logger has no timestamp.
     */
    private static final SimpleDateFormat TIMESTAMP_DEFAULT = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");

    private static final Consumer<Object> OUT_DEFAULT = arg -> System.out.print(arg);
    private static final Consumer<Object> ERR_DEFAULT = arg -> System.err.print(arg);
    /**
     * A null exception is ignored rather than printed.
     */
    private static final Consumer<Exception> EX_DEFAULT = arg ->
    {
        if(arg != null)
        {
            arg.printStackTrace(System.err);
        }
    };

    private String label;
    private SimpleDateFormat timestamp;
    private Consumer<Object> out;
    private Consumer<Object> err;
    private Consumer<Exception> ex;

    public KiLogger()
    {
        setOut();
        setErr();
        setEx();
    }

    public KiLogger setLabel(final String label)
    {
        this.label = label;

        return this;
    }

    /**
     * Every setter returns this so calls can be chained, and a null argument restores the default
     * rather than leaving the field unset.
     */
    public KiLogger setTimestamp(final SimpleDateFormat timestamp)
    {
        this.timestamp = timestamp != null ? timestamp : TIMESTAMP_DEFAULT;

        return this;
    }

    public KiLogger setTimestamp(final String pattern)
    {
        return setTimestamp(pattern != null ? new SimpleDateFormat(pattern) : null);
    }

    public KiLogger setOut(final Consumer<Object> out)
    {
        this.out = out != null ? out : OUT_DEFAULT;

        return this;
    }

    public KiLogger setErr(final Consumer<Object> err)
    {
        this.err = err != null ? err : ERR_DEFAULT;

        return this;
    }

    public KiLogger setEx(final Consumer<Exception> ex)
    {
        this.ex = ex != null ? ex : EX_DEFAULT;

        return this;
    }

    public final KiLogger setOut()
    {
        return setOut(null);
    }

    public final KiLogger setErr()
    {
        return setErr(null);
    }

    public final KiLogger setEx()
    {
        return setEx(null);
    }

    /**
     * Builds "[timestamp] [label] ", with each part present only when it is set; a label of db
     * with no timestamp gives "[db] ". errPreamble builds the same text.
     */
    public String outPreamble()
    {
        return  (timestamp != null ? "[" + timestamp.format(new Date()) + "] " : "") +
                (  (label != null ? "["             + label + "] " : "")  );
    }

    public String errPreamble()
    {
        return  (timestamp != null ? "[" + timestamp.format(new Date()) + "] " : "") +
                (  (label != null ? "["             + label + "] " : "")  );
    }

    /**
     * The prefix is added once in front of the whole text, so only the first line of a multi-line
     * message is prefixed; a null arg prints as "null".
     */
    public KiLogger out(final Object arg)
    {
        if(out != null)
        {
            out.accept(outPreamble() + arg);
        }

        return this;
    }

    public KiLogger err(final Object arg)
    {
        if(err != null)
        {
            err.accept(errPreamble() + arg);
        }

        return this;
    }

    /**
     * Exceptions go to their sink with no prefix.
     */
    public KiLogger ex(final Exception arg)
    {
        if(ex != null)
        {
            ex.accept(arg);
        }

        return this;
    }

    public KiLogger outln(final Object arg)
    {
        return out(arg + "\n");
    }

    public KiLogger errln(final Object arg)
    {
        return err(arg + "\n");
    }
}
