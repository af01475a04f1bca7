/*
 * Checks the build information read as JSON. It covers name, version, stage and build time from
 * shipped properties, entries for the jars holding given classes, and the class path split into
 * entries. When the properties path does not exist, the fields come back null.
 */
package com.torbemex.utilities.info;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbemex.utilities.JSON;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

class InfoTest {

    @Test
    void printsTheShippedInfo() {
        JsonObject json = new Info().toJson();
        assertEquals("utilities", JSON.getString(json, "name"));
        assertTrue(JSON.getString(json, "version").matches("\\d+\\.\\d+\\.\\d+.*"));
        assertNotNull(JSON.getString(json, "stage"));
        assertNotNull(JSON.getLong(json, "build"));
        // The first jar entry of the default object is the one holding JsonObject; it gives the
        // jar name, its location and the class's simple name.
        assertTrue(JSON.getString(json, "jars", 0, "name").startsWith("gson-"), json.toString());
        assertTrue(JSON.getString(json, "jars", 0, "location").endsWith(JSON.getString(json, "jars", 0, "name")));
        assertEquals("JsonObject", JSON.getString(json, "jars", 0, "class"));
    }

    @Test
    void splitsTheClassPath() {
        String classPath = System.getProperty("java.class.path");
        try {
            // Joining with File.pathSeparator makes the split work on any platform.
            System.setProperty("java.class.path", "one.jar" + File.pathSeparator + "two");
            JsonArray paths = JSON.getJsonArray(new Info().toJson(), "paths");
            assertEquals("[\"one.jar\",\"two\"]", paths.toString());
        } finally {
            // Restoring in finally keeps the real class path for later tests, even if the check
            // fails.
            System.setProperty("java.class.path", classPath);
        }
    }

    @Test
    void namesHandedClassesAndMissesBadPaths() {
        // Passing one extra class adds a second jar entry, named after the jar that holds that
        // class.
        com.torbemex.utilities.Info info = new com.torbemex.utilities.Info("com/torbemex/utilities", Test.class);
        assertEquals(2, JSON.getJsonArray(info.toJson(), "jars").size());
        assertEquals(com.torbemex.utilities.Info.getClassJarName(Test.class), JSON.getString(info.toJson(), "jars", 1, "name"));
        assertTrue(com.torbemex.utilities.Info.getClassJarName(Test.class).startsWith("junit-jupiter-api"));
        // A properties path that does not exist leaves the properties and every field read from
        // them null.
        com.torbemex.utilities.Info missing = new com.torbemex.utilities.Info("nowhere");
        assertNull(missing.getProperties());
        assertNull(missing.getName());
        assertNull(missing.getBuild());
        assertNull(JSON.getString(missing.toJson(), "version"));
    }
}
