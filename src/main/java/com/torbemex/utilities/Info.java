/*
 * Reports build metadata read from a properties resource on the classpath, the jar and code
 * location each of a set of classes was loaded from, and the JVM class path, and assembles all of
 * it into one Gson JsonObject. Every getter reloads the properties and turns any failure into
 * null, so missing metadata never stops toJson.
 */
package com.torbemex.utilities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Info {

    private final String infoPath;
    private final List<Class<?>> clazzes = new ArrayList<>();

    /**
     * Defaults a null path to "/" and adds a leading slash so getResourceAsStream resolves from
     * the classpath root rather than this class's package; JsonObject is listed first, so the Gson
     * jar is always reported.
     */
    public Info(final String infoPath, final Class<?>... clazzes) {
        String path = infoPath != null ? infoPath : "/";
        this.infoPath = path.startsWith("/") ? path : "/" + path;
        this.clazzes.add(JsonObject.class);
        this.clazzes.addAll(Arrays.asList(clazzes));
    }

    public Properties getProperties() {
        try {
            // A missing resource yields a null stream, which makes load throw a
            // NullPointerException that is caught here.
            InputStream inputStream = Info.class.getResourceAsStream(infoPath + "/info/info.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            return properties;
        } catch (IOException | RuntimeException ex) {
            return null;
        }
    }

    public String getName() {
        try {
            // getProperties may return null; the resulting NullPointerException is caught, as in
            // the getters below.
            return getProperties().getProperty("name");
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public String getVersion() {
        try {
            return getProperties().getProperty("version");
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public String getStage() {
        try {
            return getProperties().getProperty("stage");
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public Long getBuild() {
        try {
            // An absent or non-numeric build value makes parseLong throw NumberFormatException, so
            // it also ends as null.
            return Long.parseLong(getProperties().getProperty("build"));
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public String getJarName() {
        return Info.getClassJarName(getClass());
    }

    public static String getClassJarName(Class<?> clazz) {
        if (clazz == null) return null;
        // Inside a jar the path looks like "file:/opt/app/lib.jar!/com/x/Y.class"; the part before
        // "!" without "file:" is "/opt/app/lib.jar", returned as "lib.jar".
        String logicalPath = clazz.getResource('/' + clazz.getName().replace(".", "/") + ".class").getPath();
        String fileSystemPath = logicalPath.split("!")[0].substring("file:".length());
        return new File(fileSystemPath).getName();
    }

    public static String getClassLocation(Class<?> clazz) {
        if (clazz == null) return null;

        try {
            ProtectionDomain protectionDomain = clazz.getProtectionDomain();
            // There is a possibility that ProtectionDomain's CodeSource will be null
            CodeSource codeSource = protectionDomain.getCodeSource();
            URL location = codeSource.getLocation();

            return location.toString();
        } catch (Throwable e) {
            return "Not found";
        }
    }

    public JsonObject toJson() {
        JsonObject json = JSON.object(
            "name", getName(),
            "version", getVersion(),
            "stage", getStage(),
            "build", getBuild(),
            "jar", getJarName()
        );
        JsonArray jsonJars = new JsonArray();
        clazzes.forEach(clazz -> jsonJars.add(JSON.object(
                "name", Info.getClassJarName(clazz),
                "location", Info.getClassLocation(clazz),
                "class", clazz.getSimpleName()
        )));
        json.add("jars", jsonJars);
        JsonArray jsonPaths = new JsonArray();
        // Splits on the platform separator, ":" on Unix and ";" on Windows, adding one array
        // element per class path entry.
        Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)).forEach(path -> jsonPaths.add(path));
        json.add("paths", jsonPaths);
        return json;
    }

}
