/*
 * Exercises the JSON helper over Gson trees. It covers text parsing and printing, and date parsing
 * through a fixed list of formats plus @millis. It also covers reads along mixed paths of field
 * names and array indexes into typed values, arrays and exceptions, and conversion of Java values
 * into JSON. Missing paths, JSON null and values of the wrong type are checked to come back as
 * null rather than throwing.
 */
package com.torbemex.utilities;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class JSONTest
{
    enum Color { RED, GREEN }

    /**
     * A public class with a String constructor, the shape an exception factory could call; its
     * static flag records whether one was ever built.
     */
    public static class Probe
    {
        static boolean made;

        public Probe(final String message)
        {
            made = true;
        }
    }

    @Test
    void parsesAndPrintsText()
    {
        final JsonObject json = JSON.parse("{ \"a\" : [1, 2], \"b\" : null }");
        assertEquals("{\"a\":[1,2],\"b\":null}", JSON.toPlainString(json));
        assertEquals("{\n  \"a\": [\n    1,\n    2\n  ],\n  \"b\": null\n}", JSON.toPrettyString(json));
        // A null text parses to null rather than throwing.
        assertNull(JSON.parse(null));
    }

    @Test
    void str2dateTakesEachFormatAndMillis() throws Exception
    {
        assertEquals(JSON.parseDate(JSON.DF_ISO, "2024-03-05T06:07:08.009"), JSON.str2date("2024-03-05T06:07:08.009"));
        assertEquals(JSON.parseDate(JSON.DF_MSEC, "2024-03-05 06:07:08.009"), JSON.str2date("2024-03-05 06:07:08.009"));
        assertEquals(JSON.parseDate(JSON.DF_SEC, "2024-03-05 06:07:08"), JSON.str2date("2024-03-05 06:07:08"));
        assertEquals(JSON.parseDate(JSON.DF_MIN, "2024-03-05 06:07"), JSON.str2date("2024-03-05 06:07"));
        assertEquals(JSON.parseDate(JSON.DF_HOUR, "2024-03-05 06"), JSON.str2date("2024-03-05 06"));
        assertEquals(JSON.parseDate(JSON.DF_DAY, "2024-03-05"), JSON.str2date("2024-03-05"));
        assertEquals(JSON.parseDate(JSON.DF_MONTH, "2024-03"), JSON.str2date("2024-03"));
        assertEquals(JSON.parseDate(JSON.DF_YEAR, "2024"), JSON.str2date("2024"));
        // A leading @ makes the rest a count of epoch milliseconds.
        assertEquals(new Date(1234567), JSON.str2date("@1234567"));
        // Text after @ that is not a number gives null.
        assertNull(JSON.str2date("@soon"));
        assertNull(JSON.str2date("junk"));
        // text left over after a format's match gives null, not a shorter format's date
        assertNull(JSON.str2date("2024-03-05T06:07:08"));
        assertNull(JSON.str2date("2024-03-05T06:07:08.009+02:00"));
        assertNull(JSON.str2date(null));
        final Date date = new Date(1700000000123L);
        assertEquals(date, JSON.parseDate(JSON.DF_MSEC, JSON.formatDate(JSON.DF_MSEC, date)));
    }

    @Test
    void readsByPath()
    {
        final JsonObject json = JSON.parse("{\"a\":{\"b\":[10,\"x\",{\"c\":true}]},\"n\":null,"
                + "\"s\":7,\"d\":\"@1000\",\"c\":\"GREEN\",\"e\":{\"type\":\"java.io.IOException\",\"message\":\"boom\"},\"m\":\"plain\"}");
        assertTrue(JSON.has(json, "a", "b", 2, "c"));
        assertFalse(JSON.has(json, "a", "b", 3));
        // A number in the path is taken as an array index, so it finds nothing inside an object.
        assertFalse(JSON.has(json, "a", 0));
        // A fractional index matches nothing.
        assertFalse(JSON.has(json, "a", 1.5));
        assertEquals(Integer.valueOf(10), JSON.getInteger(json, "a", "b", 0));
        assertEquals(Boolean.TRUE, JSON.getBoolean(json, "a", "b", 2, "c"));
        assertEquals("x", JSON.getString(json, "a", "b", 1));
        assertEquals(Long.valueOf(7), JSON.getLong(json, "s"));
        assertEquals(new Date(1000), JSON.getDate(json, "d"));
        assertEquals(Color.GREEN, JSON.getEnum(Color.class, json, "c"));
        assertEquals(3, JSON.getJsonArray(json, "a", "b").size());
        assertTrue(JSON.getJsonObject(json, "a", "b", 2).has("c"));
        // Field names come back in insertion order, matching the source text.
        assertArrayEquals(new String[]{ "a", "n", "s", "d", "c", "e", "m" }, JSON.getFields((JsonElement)json));
        // missing paths, JSON null and wrong types
        assertNull(JSON.get(json, "a", "z"));
        assertNull(JSON.get(json, "n"));
        // The element "x" is not an integer, so the typed read gives null.
        assertNull(JSON.getInteger(json, "a", "b", 1));
        // "plain" names no Color constant, so the read gives null.
        assertNull(JSON.getEnum(Color.class, json, "m"));
        assertNull(JSON.getDate(json, "m"));
        assertNull(JSON.getJsonObject(json, "missing"));
        assertNull(JSON.getJsonArray(json, "missing"));
        // exceptions: typed from an object, plain from a message
        final Exception typed = JSON.getException(json, "e");
        assertEquals(IOException.class, typed.getClass());
        assertEquals("boom", typed.getMessage());
        // A bare string becomes a plain Exception carrying that text as its message.
        final Exception plain = JSON.getException(json, "m");
        assertEquals(Exception.class, plain.getClass());
        assertEquals("plain", plain.getMessage());
        // a type that is no exception is not made
        final JsonObject other = JSON.parse("{\"type\":\"" + Probe.class.getName() + "\",\"message\":\"x\"}");
        // The named class is not an exception, so a plain Exception is returned and the Probe
        // constructor never runs.
        assertEquals(Exception.class, JSON.getException(other).getClass());
        assertFalse(Probe.made);
    }

    @Test
    void readsTypedArrays()
    {
        final JsonObject json = JSON.parse("{\"t\":[[[1,2],[3]],[[4]]],\"c\":[\"RED\",\"GREEN\",\"BLUE\"],\"cc\":[[\"GREEN\"],[\"RED\"]],"
                + "\"s\":[\"a\",null],\"d\":[\"2024\"]}");
        // One path feeds reads of every depth: the whole array as 3D, element 0 as 2D and element
        // 0,0 as 1D, with numbers converted to the requested type.
        assertArrayEquals(new Integer[][][]{ { { 1, 2 }, { 3 } }, { { 4 } } }, JSON.getIntegerArray3D(json, "t"));
        assertArrayEquals(new Long[][]{ { 1L, 2L }, { 3L } }, JSON.getLongArray2D(json, "t", 0));
        assertArrayEquals(new Double[]{ 1.0, 2.0 }, JSON.getDoubleArray(json, "t", 0, 0));
        assertArrayEquals(new String[]{ "a", null }, JSON.getStringArray(json, "s"));
        assertArrayEquals(new Date[]{ JSON.str2date("2024") }, JSON.getDateArray(json, "d"));
        // "BLUE" is not a Color, so its slot is null while the other slots stay filled.
        assertArrayEquals(new Color[]{ Color.RED, Color.GREEN, null }, JSON.getEnumArray(Color.class, json, "c"));
        assertArrayEquals(new Color[][]{ { Color.GREEN }, { Color.RED } }, JSON.getEnumArray2D(Color.class, json, "cc"));
        assertEquals(1, JSON.getJsonArrayArray2D(json, "t")[1].length);
        assertNull(JSON.getIntegerArray(json, "missing"));
        // Index 0 of c is the string "RED", not an array, so the read gives null.
        assertNull(JSON.getIntegerArray(json, "c", 0));
    }

    @Test
    void buildsJson()
    {
        final Date date = new Date(1700000000123L);
        final String dateText = "\"" + JSON.formatDate(JSON.DF_MSEC, date) + "\"";
        // A Date becomes a string in the DF_MSEC format.
        assertEquals(dateText, JSON.toJson(date).toString());
        assertEquals("\"RED\"", JSON.toJsonPrimitive(Color.RED).toString());
        // An object with no JSON form converts to null.
        assertNull(JSON.toJsonPrimitive(new Object()));
        // Maps become objects and lists become arrays; the long 1 prints as 1 and the float 2.5 as
        // 2.5.
        assertEquals("{\"k\":[1,2.5,true]}", JSON.toJson(Collections.singletonMap("k", Arrays.asList(1L, 2.5f, true))).toString());
        // Nested Java arrays, primitive or not, become nested JSON arrays.
        assertEquals("[[1,2],[\"a\"]]", JSON.toJson(new Object[]{ new int[]{ 1, 2 }, new String[]{ "a" } }).toString());
        final JSON.Jsonable jsonable = new JSON.Jsonable()
        {
            @Override
            public JsonObject toJson()
            {
                return JSON.object("j", 1);
            }
        };
        assertEquals("{\"j\":1}", JSON.toJson(jsonable).toString());
        // jsonMode returns the same instance, so calls can chain.
        assertSame(jsonable, jsonable.jsonMode(null));
        assertEquals(1, jsonable.toJsonObject().get("j").getAsInt());
        assertEquals("{\"n\":null,\"d\":" + dateText + ",\"i\":3,\"b\":false,\"c\":\"z\",\"s\":\"RED\"}",
                JSON.toPlainString(JSON.object("n", null, "d", date, "i", 3, "b", false, "c", 'z', "s", Color.RED)));
        final JsonArray array = JSON.add(new JsonArray(), "a");
        // add returns the array it was given, so set can work on the result and replace index 0.
        JSON.set(JSON.add(array, 2), 0, Color.GREEN);
        assertEquals("[\"GREEN\",2]", array.toString());
        assertEquals("{\"x\":[1]}", JSON.add(new JsonObject(), "x", new Integer[]{ 1 }).toString());
        // The collector turns each stream element into JSON, and an element with no JSON form
        // becomes null.
        assertEquals("[1,\"b\",null]", Stream.of(1, "b", new Object()).collect(JSON.collectorToArray()).toString());
    }
}
