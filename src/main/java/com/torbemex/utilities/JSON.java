/*
 * Static helpers for reading and building Gson JSON trees. Reading goes through get, which walks a
 * path of String keys (object members) and Integer indexes (array elements) and yields null for
 * any missing step or mismatch. The typed getters and array getters convert on top of get and turn
 * most runtime failures into null. Building goes through toJson, which maps scalars, maps, arrays,
 * collections and Jsonable implementations to elements; add, set and collectorToArray reuse it.
 * Dates are written in the DF_MSEC pattern and read back by str2date, and every use of the shared
 * DF_ formats in this class goes through the synchronized formatDate and parseDate.
 */
package com.torbemex.utilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.stream.Collector;

public class JSON
{
    /**
     * Patterns run from most to least detailed, and str2date tries them in this order; none names
     * a zone, so the JVM default time zone applies both when writing and when reading.
     */
    public static final SimpleDateFormat DF_ISO = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    public static final SimpleDateFormat DF_MSEC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public static final SimpleDateFormat DF_SEC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DF_MIN = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DF_HOUR = new SimpleDateFormat("yyyy-MM-dd HH");
    public static final SimpleDateFormat DF_DAY = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DF_MONTH = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat DF_YEAR = new SimpleDateFormat("yyyy");

    /**
     * Synchronized on the class because SimpleDateFormat keeps mutable calendar state, so two
     * threads sharing one DF_ instance could corrupt each other's result.
     */
    public static synchronized String formatDate(final SimpleDateFormat sdf, final Date date)
    {
        return sdf.format(date);
    }

    /**
     * Parses strictly: a ParsePosition is used instead of parse(String) so that leftover text is
     * detected, and a string is accepted only if the whole of it is consumed. For example, a
     * year-only pattern applied to a year-month string reads the year, stops partway and throws,
     * rather than quietly dropping the month.
     */
    public static synchronized Date parseDate(final SimpleDateFormat sdf, final String date) throws ParseException
    {
        final ParsePosition position = new ParsePosition(0);
        final Date parsed = sdf.parse(date, position);
        if(parsed == null || position.getIndex() < date.length())
        {
            // The error index is -1 when the parser failed without setting it, so the larger of
            // the two indexes gives the position where parsing ended.
            throw new ParseException("Unparseable date: \"" + date + "\"", Math.max(position.getErrorIndex(), position.getIndex()));
        }
        return parsed;
    }

    /**
     * One shared parser instance serves every call to parse.
     */
    public static final JsonParser PARSER = new JsonParser();

    /**
     * serializeNulls keeps members holding JsonNull in the output instead of omitting them; the
     * pretty variant differs only in line breaks and indentation.
     */
    public static final Gson PLAIN_GSON = new GsonBuilder().serializeNulls().create();
    public static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    /**
     * The result is cast to whatever element type the caller expects, so a wrong guess fails with
     * ClassCastException at the call site rather than here. Null input gives null, and malformed
     * text throws from the parser.
     */
    public static <T extends JsonElement> T parse(final String json)
    {
        return json != null ? (T) PARSER.parse(json) : null;
    }

    public static String toPlainString(final JsonElement json)
    {
        return PLAIN_GSON.toJson(json);
    }

    public static String toPrettyString(final JsonElement json)
    {
        return PRETTY_GSON.toJson(json);
    }

    /**
     * Tries each DF_ pattern in turn and returns the first full match; because parseDate rejects
     * leftover text, each pattern accepts only strings of its own shape. When no pattern fits, a
     * string beginning with "@" is read as milliseconds since the epoch. Anything else, including
     * null, gives null.
     */
    public static Date str2date(final String dateString)
    {
        if(dateString == null)
        {
            return null;
        }

        try
        {
            return parseDate(DF_ISO, dateString);
        }
        catch(ParseException e)
        {
            try
            {
                return parseDate(DF_MSEC, dateString);
            }
            catch(ParseException e1)
            {
                try
                {
                    return parseDate(DF_SEC, dateString);
                }
                catch(ParseException e2)
                {
                    try
                    {
                        return parseDate(DF_MIN, dateString);
                    }
                    catch(ParseException e3)
                    {
                        try
                        {
                            return parseDate(DF_HOUR, dateString);
                        }
                        catch(ParseException e4)
                        {
                            try
                            {
                                return parseDate(DF_DAY, dateString);
                            }
                            catch(ParseException e5)
                            {
                                try
                                {
                                    return parseDate(DF_MONTH, dateString);
                                }
                                catch(ParseException e6)
                                {
                                    try
                                    {
                                        return parseDate(DF_YEAR, dateString);
                                    }
                                    catch(ParseException e7)
                                    {
                                        try
                                        {
                                            // Example: "@1500" gives a Date 1500 ms after the
                                            // epoch, while a plain "1500" never reaches here
                                            // because the year pattern has already read it as a
                                            // year.
                                            if(!dateString.startsWith("@"))
                                            {
                                                return null;
                                            }

                                            return new Date(Long.parseLong(dateString.substring(1)));
                                        }
                                        catch(RuntimeException e8)
                                        {
                                            return null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recursive walk in which i is the current position in fields. A String step needs an object
     * that has that member, and an Integer step needs an array whose size exceeds the index. Any
     * other step type, a container of the wrong kind (getAsJsonObject throws) or a negative index
     * (get throws) gives false. An empty path is true even when json is null. A member whose value
     * is JSON null counts as present, whereas get returns null for it.
     */
    public static boolean has(final int i, final JsonElement json, final Object... fields)
    {
        if(i == fields.length)
        {
            return true;
        }

        try
        {
            if(fields[i] instanceof String)
            {
                return json.getAsJsonObject().has((String)fields[i]) && has(i + 1, json.getAsJsonObject().get((String)fields[i]), fields);
            }
            if(fields[i] instanceof Integer)
            {
                return (json.getAsJsonArray().size() > (Integer)fields[i]) && has(i + 1, json.getAsJsonArray().get((Integer)fields[i]), fields);
            }

            return false;
        }
        catch(RuntimeException e)
        {
            return false;
        }
    }

    /**
     * Starts the walk at the first path step.
     */
    public static boolean has(final JsonElement json, final Object... fields)
    {
        return has(0, json, fields);
    }

    /**
     * Returns the element at the end of the path, with JsonNull mapped to null so callers need
     * only one null test. A missing member yields null from JsonObject.get; if more steps follow,
     * the next step throws NullPointerException, which is caught here. An index out of range
     * throws from JsonArray.get and is also caught. Example: for {"a":[10,20]}, the path "a",1
     * gives 20, while "a",2 and "a","x" both give null.
     */
    public static JsonElement get(final int i, final JsonElement json, final Object... fields)
    {
        if(i == fields.length)
        {
            return json != JsonNull.INSTANCE ? json : null;
        }

        try
        {
            if(fields[i] instanceof String)
            {
                return get(i + 1, json.getAsJsonObject().get((String)fields[i]), fields);
            }
            if(fields[i] instanceof Integer)
            {
                return get(i + 1, json.getAsJsonArray().get((Integer)fields[i]), fields);
            }

            return null;
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static JsonElement get(final JsonElement json, final Object... fields)
    {
        return get(0, json, fields);
    }

    /**
     * Null here can mean a missing path, JSON null or a value that cannot be converted. The
     * NullPointerException from a null get result and the conversion exceptions from Gson are all
     * RuntimeExceptions and are swallowed.
     */
    public static Short getShort(final JsonElement json, final Object... fields)
    {
        try
        {
            return get(json, fields).getAsShort();
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static Integer getInteger(final JsonElement json, final Object... fields)
    {
        try
        {
            // Gson converts numeric strings and truncates fractions, so "12" gives 12 and 1.5
            // gives 1.
            return get(json, fields).getAsInt();
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static Long getLong(final JsonElement json, final Object... fields)
    {
        try
        {
            return get(json, fields).getAsLong();
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static Float getFloat(final JsonElement json, final Object... fields)
    {
        try
        {
            return get(json, fields).getAsFloat();
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static Double getDouble(final JsonElement json, final Object... fields)
    {
        try
        {
            return get(json, fields).getAsDouble();
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static String getString(final JsonElement json, final Object... fields)
    {
        try
        {
            // A number comes back as its text, so 3 gives "3"; objects and arrays throw, giving
            // null.
            return get(json, fields).getAsString();
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static Boolean getBoolean(final JsonElement json, final Object... fields)
    {
        try
        {
            // A string value goes through Boolean.parseBoolean, so "yes" gives false instead of
            // null.
            return get(json, fields).getAsBoolean();
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static Date getDate(final JsonElement json, final Object... fields)
    {
        try
        {
            // A number value is read through its text, so 1500 is parsed by the year pattern
            // rather than as milliseconds; only an "@"-prefixed string is taken as an epoch count.
            return str2date(get(json, fields).getAsString());
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    public static <T extends Enum<T>> T getEnum(final Class<T> clazz, final JsonElement json, final Object... fields)
    {
        try
        {
            // Enum.valueOf needs the exact constant name, case included; an unknown name throws
            // IllegalArgumentException and gives null.
            return Enum.valueOf(clazz, get(json, fields).getAsString());
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    /**
     * Expects an object with a "type" member holding a class name and a "message" member. The
     * class is loaded without being initialized, must extend Exception and must have a public
     * constructor taking a String. Any failure along the way falls back to a plain Exception whose
     * message is the element's string form: that is the text itself when the element is a string,
     * and null when it is an object.
     */
    public static Exception getException(final JsonElement json, final Object... fields)
    {
        try
        {
            final JsonObject jsonException = getJsonObject(json, fields);
            final String type = getString(jsonException, "type");
            final String message = getString(jsonException, "message");
            final Constructor<? extends Exception> constructor = Class.forName(type, false, JSON.class.getClassLoader()).asSubclass(Exception.class).getConstructor(String.class);
            return constructor.newInstance(message);
        }
        catch(ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException | RuntimeException e)
        {
            return new Exception(getString(json, fields));
        }
    }

    /**
     * Only NullPointerException is caught, so a missing path gives null, but a present element
     * that is not an object throws IllegalStateException to the caller; getJsonArray behaves the
     * same way for arrays.
     */
    public static JsonObject getJsonObject(final JsonElement json, final Object... fields)
    {
        try
        {
            return get(json, fields).getAsJsonObject();
        }
        catch(NullPointerException e)
        {
            return null;
        }
    }

    public static JsonArray getJsonArray(final JsonElement json, final Object... fields)
    {
        try
        {
            return get(json, fields).getAsJsonArray();
        }
        catch(NullPointerException e)
        {
            return null;
        }
    }

    /**
     * Builds a T[] the size of the array at the path and converts each element by index through
     * the matching typed getter. An element that fails conversion becomes null without failing the
     * whole array; the exception is the object and array kinds, whose IllegalStateException
     * reaches the catch below and makes the whole result null. Any class not listed leaves every
     * slot null. A missing path or a non-array at the path gives null.
     */
    public static <T> T[] getArray(final Class<T> clazz, final JsonElement json, final Object... fields)
    {
        try
        {
            final JsonArray jsonArray = get(json, fields).getAsJsonArray();
            // A generic array cannot be created directly, so Array.newInstance makes one with the
            // real component type; this is what lets wrappers such as getIntegerArray return
            // Integer[] without a ClassCastException.
            final T[] array = (T[]) Array.newInstance(clazz, jsonArray.size());

            for(int i = 0; i < array.length; i++)
            {
                if(clazz == Integer.class) array[i] = (T)getInteger(jsonArray, i);
                if(clazz == Long.class) array[i] = (T)getLong(jsonArray, i);
                if(clazz == Float.class) array[i] = (T)getFloat(jsonArray, i);
                if(clazz == Double.class) array[i] = (T)getDouble(jsonArray, i);
                if(clazz == Boolean.class) array[i] = (T)getBoolean(jsonArray, i);
                if(clazz == String.class) array[i] = (T)getString(jsonArray, i);
                if(clazz == Date.class) array[i] = (T)getDate(jsonArray, i);
                // The raw Class<Enum> cast satisfies getEnum's type bound, which isEnum has
                // already checked at runtime.
                if(clazz.isEnum()) array[i] = (T)getEnum((Class<Enum>)clazz, jsonArray, i);
                if(clazz == JsonObject.class) array[i] = (T)getJsonObject(jsonArray, i);
                if(clazz == JsonArray.class) array[i] = (T)getJsonArray(jsonArray, i);
            }

            return array;
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    /**
     * Each element of the outer array is read as a row through getArray, so ragged lengths are
     * kept and a row that is not an array becomes null. Example: [[1,2],[3]] gives {{1,2},{3}},
     * and [[1],5] gives {{1},null}.
     */
    public static <T> T[][] getArray2D(final Class<T> clazz, final JsonElement json, final Object... fields)
    {
        try
        {
            final JsonArray jsonArray = get(json, fields).getAsJsonArray();
            // Creating a zero-length T[] is a way to get its Class object, which becomes the
            // component type of the outer array.
            final Class<T[]> clazz1D = (Class<T[]>)Array.newInstance(clazz, 0).getClass();
            final T[][] array = (T[][])Array.newInstance(clazz1D, jsonArray.size());

            for(int i = 0; i < array.length; i++)
            {
                array[i] = getArray(clazz, jsonArray, i);
            }

            return array;
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    /**
     * Same scheme one level deeper: each element of the outer array is read through getArray2D, so
     * a failed slice becomes a null entry.
     */
    public static <T> T[][][] getArray3D(final Class<T> clazz, final JsonElement json, final Object... fields)
    {
        try
        {
            final JsonArray jsonArray = get(json, fields).getAsJsonArray();
            final Class<T[]> clazz1D = (Class<T[]>)Array.newInstance(clazz, 0).getClass();
            final Class<T[][]> clazz2D = (Class<T[][]>)Array.newInstance(clazz1D, 0).getClass();
            final T[][][] array = (T[][][])Array.newInstance(clazz2D, jsonArray.size());

            for(int i = 0; i < array.length; i++)
            {
                array[i] = getArray2D(clazz, jsonArray, i);
            }

            return array;
        }
        catch(RuntimeException e)
        {
            return null;
        }
    }

    /**
     * Each typed wrapper only fixes the class passed to getArray, getArray2D or getArray3D.
     */
    public static Integer[] getIntegerArray(final JsonElement json, final Object... fields) { return getArray(Integer.class, json, fields); }
    public static Long[] getLongArray(final JsonElement json, final Object... fields) { return getArray(Long.class, json, fields); }
    public static Float[] getFloatArray(final JsonElement json, final Object... fields) { return getArray(Float.class, json, fields); }
    public static Double[] getDoubleArray(final JsonElement json, final Object... fields) { return getArray(Double.class, json, fields); }
    public static String[] getStringArray(final JsonElement json, final Object... fields) { return getArray(String.class, json, fields); }
    public static Boolean[] getBooleanArray(final JsonElement json, final Object... fields) { return getArray(Boolean.class, json, fields); }
    public static Date[] getDateArray(final JsonElement json, final Object... fields) { return getArray(Date.class, json, fields); }

    public static <T extends Enum<T>> T[] getEnumArray(final Class<T> clazz, final JsonElement json, final Object... fields) { return getArray(clazz, json, fields); }

    public static JsonObject[] getJsonObjectArray(final JsonElement json, final Object... fields) { return getArray(JsonObject.class, json, fields); }
    public static JsonArray[] getJsonArrayArray(final JsonElement json, final Object... fields) { return getArray(JsonArray.class, json, fields); }

    public static Integer[][] getIntegerArray2D(final JsonElement json, final Object... fields) { return getArray2D(Integer.class, json, fields); }
    public static Long[][] getLongArray2D(final JsonElement json, final Object... fields) { return getArray2D(Long.class, json, fields); }
    public static Float[][] getFloatArray2D(final JsonElement json, final Object... fields) { return getArray2D(Float.class, json, fields); }
    public static Double[][] getDoubleArray2D(final JsonElement json, final Object... fields) { return getArray2D(Double.class, json, fields); }
    public static String[][] getStringArray2D(final JsonElement json, final Object... fields) { return getArray2D(String.class, json, fields); }
    public static Boolean[][] getBooleanArray2D(final JsonElement json, final Object... fields) { return getArray2D(Boolean.class, json, fields); }
    public static Date[][] getDateArray2D(final JsonElement json, final Object... fields) { return getArray2D(Date.class, json, fields); }

    public static <T extends Enum<T>> T[][] getEnumArray2D(final Class<T> clazz, final JsonElement json, final Object... fields) { return getArray2D(clazz, json, fields); }

    public static JsonObject[][] getJsonObjectArray2D(final JsonElement json, final Object... fields) { return getArray2D(JsonObject.class, json, fields); }
    public static JsonArray[][] getJsonArrayArray2D(final JsonElement json, final Object... fields) { return getArray2D(JsonArray.class, json, fields); }

    public static Integer[][][] getIntegerArray3D(final JsonElement json, final Object... fields) { return getArray3D(Integer.class, json, fields); }
    public static Long[][][] getLongArray3D(final JsonElement json, final Object... fields) { return getArray3D(Long.class, json, fields); }
    public static Float[][][] getFloatArray3D(final JsonElement json, final Object... fields) { return getArray3D(Float.class, json, fields); }
    public static Double[][][] getDoubleArray3D(final JsonElement json, final Object... fields) { return getArray3D(Double.class, json, fields); }
    public static String[][][] getStringArray3D(final JsonElement json, final Object... fields) { return getArray3D(String.class, json, fields); }
    public static Boolean[][][] getBooleanArray3D(final JsonElement json, final Object... fields) { return getArray3D(Boolean.class, json, fields); }
    public static Date[][][] getDateArray3D(final JsonElement json, final Object... fields) { return getArray3D(Date.class, json, fields); }

    public static <T extends Enum<T>> T[][][] getEnumArray3D(final Class<T> clazz, final JsonElement json, final Object... fields) { return getArray3D(clazz, json, fields); }

    public static JsonObject[][][] getJsonObjectArray3D(final JsonElement json, final Object... fields) { return getArray3D(JsonObject.class, json, fields); }
    public static JsonArray[][][] getJsonArrayArray3D(final JsonElement json, final Object... fields) { return getArray3D(JsonArray.class, json, fields); }

    /**
     * Converts single scalars only. Dates are written as DF_MSEC text and enums through toString,
     * which reads back through getEnum only when toString returns the constant's name. Null and
     * every other type, Short and Character included, give null.
     */
    public static JsonPrimitive toJsonPrimitive(final Object value)
    {
        if(value == null)
        {
            return null;
        }
        if(value instanceof String)
        {
            return new JsonPrimitive((String)value);
        }
        if(value instanceof Long)
        {
            return new JsonPrimitive((Long)value);
        }
        if(value instanceof Integer)
        {
            return new JsonPrimitive((Integer)value);
        }
        if(value instanceof Double)
        {
            return new JsonPrimitive((Double)value);
        }
        if(value instanceof Float)
        {
            return new JsonPrimitive((Float)value);
        }
        if(value instanceof Boolean)
        {
            return new JsonPrimitive((Boolean)value);
        }
        if(value instanceof Date)
        {
            return new JsonPrimitive(formatDate(DF_MSEC, (Date)value));
        }
        if(value instanceof Enum<?>)
        {
            return new JsonPrimitive(value.toString());
        }

        return null;
    }

    /**
     * Returns the member names in the order the object's entrySet yields them.
     */
    public static String[] getFields(final JsonObject json)
    {
        final ArrayList<String> fields = new ArrayList<>();

        for(final Map.Entry<String, JsonElement> field : json.entrySet())
        {
            fields.add(field.getKey());
        }

        return fields.toArray(new String[fields.size()]);
    }

    /**
     * Throws ClassCastException when the element is not an object.
     */
    public static String[] getFields(final JsonElement json)
    {
        return getFields((JsonObject)json);
    }

    /**
     * The order of checks decides the conversion. An existing element is returned as the same
     * instance, and a Jsonable that is also a Map or Collection is converted as that type, not
     * through its own toJson. Arrays are read by reflection, so primitive arrays such as int[]
     * work, and nested arrays recurse. An unsupported type gives null, which JsonObject.add and
     * JsonArray.add store as JsonNull.
     */
    public static JsonElement toJson(final Object value)
    {
        if(value == null)
        {
            return null;
        }
        if(value instanceof JsonElement)
        {
            return (JsonElement)value;
        }
        if(value instanceof String)
        {
            return new JsonPrimitive((String)value);
        }
        if(value instanceof Long)
        {
            return new JsonPrimitive((Long)value);
        }
        if(value instanceof Integer)
        {
            return new JsonPrimitive((Integer)value);
        }
        if(value instanceof Double)
        {
            return new JsonPrimitive((Double)value);
        }
        if(value instanceof Float)
        {
            return new JsonPrimitive((Float)value);
        }
        if(value instanceof Boolean)
        {
            return new JsonPrimitive((Boolean)value);
        }
        if(value instanceof Date)
        {
            return new JsonPrimitive(formatDate(DF_MSEC, (Date)value));
        }
        if(value instanceof Enum<?>)
        {
            return new JsonPrimitive(value.toString());
        }
        if(value instanceof Map<?, ?>)
        {
            // Map keys are used as member names without checking; a key that is not a String fails
            // with ClassCastException when its entry is added.
            final Map<String, Object> values = (Map<String, Object>)value;
            final JsonObject jsonObject = new JsonObject();

            values.entrySet().forEach(entry -> jsonObject.add(entry.getKey(), toJson(entry.getValue())));

            return jsonObject;
        }
        if(value.getClass().isArray())
        {
            final JsonArray jsonArray = new JsonArray();

            for(int i = 0, length = Array.getLength(value); i < length; i++)
            {
                jsonArray.add(toJson(Array.get(value, i)));
            }

            return jsonArray;
        }
        if(value instanceof Collection<?>)
        {
            final JsonArray jsonArray = new JsonArray();
            final Collection<?> values = (Collection<?>)value;

            for(final Object element : values)
            {
                jsonArray.add(toJson(element));
            }

            return jsonArray;
        }
        if(value instanceof Jsonable)
        {
            return ((Jsonable)value).toJson();
        }

        return null;
    }

    /**
     * Returns the same object so calls can be chained; a null or unsupported element is stored as
     * JSON null.
     */
    public static <T> JsonObject add(final JsonObject json, final String field, final T element)
    {
        json.add(field, toJson(element));

        return json;
    }

    public static <T> JsonArray add(final JsonArray json, final T element)
    {
        json.add(toJson(element));

        return json;
    }

    /**
     * Replaces the element at index i, which must already exist; otherwise JsonArray.set throws.
     */
    public static <T> JsonArray set(final JsonArray json, final int i, final T element)
    {
        json.set(i, toJson(element));

        return json;
    }

    /**
     * Marker with no members, passed to Jsonable.jsonMode.
     */
    public interface JsonableMode
    {
        
    }

    /**
     * Implementations supply toJson. toJsonObject and toJsonArray only cast its result and throw
     * ClassCastException when it is the other kind. The default jsonMode ignores the mode and
     * returns this, cast to the caller's expected type.
     */
    public interface Jsonable
    {
        <T extends JsonElement> T toJson();

        default JsonObject toJsonObject()
        {
            return (JsonObject)toJson();
        }

        default JsonArray toJsonArray()
        {
            return (JsonArray)toJson();
        }

        default <T extends Jsonable> T jsonMode(final JsonableMode mode)
        {
            return (T)this;
        }
    }

    /**
     * Takes alternating key and value arguments, with each key turned into text through toString.
     * An odd count throws ArrayIndexOutOfBoundsException on the last key. Unlike toJson, maps,
     * arrays, collections and enums become their toString text, so object("id", 7, "tags", list)
     * gives {"id":7,"tags":"[a, b]"} for a list of a and b.
     */
    public static JsonObject object(final Object... params)
    {
        final JsonObject json = new JsonObject();

        for(int i = 0; i < params.length; i += 2)
        {
            if(params[i + 1] == null) json.add(params[i].toString(), null);
            else if(params[i + 1] instanceof JsonElement) json.add(params[i].toString(), (JsonElement)params[i + 1]);
            else if(params[i + 1] instanceof Date) json.addProperty(params[i].toString(), formatDate(DF_MSEC, (Date)params[i + 1]));
            else if(params[i + 1] instanceof Number) json.addProperty(params[i].toString(), (Number)params[i + 1]);
            else if(params[i + 1] instanceof Boolean) json.addProperty(params[i].toString(), (Boolean)params[i + 1]);
            else if(params[i + 1] instanceof Character) json.addProperty(params[i].toString(), (Character)params[i + 1]);
            else json.addProperty(params[i].toString(), params[i + 1].toString());
        }

        return json;
    }

    /**
     * Each stream element goes through toJson via add. The combiner appends the second partial
     * array to the first for parallel streams, and IDENTITY_FINISH returns the accumulated array
     * without a finishing step.
     */
    public static Collector<Object, JsonArray, JsonArray> collectorToArray()
    {
        return Collector.of(
                JsonArray::new,
                (array, element) -> JSON.add(array, element),
                (array1, array2) ->
                {
                    array1.addAll(array2);

                    return array1;
                },
                Collector.Characteristics.IDENTITY_FINISH
        );
    }
    
    /**
     * Demo: builds a 5×5 grid of products i*j under "array", reads it back with getArray2D and
     * prints each row (row 2 is [0, 2, 4, 6, 8]), then prints toJson results for a scalar, a date,
     * an array and the 2D array.
     */
    public static void main(final String... args)
    {        
        final JsonObject json = new JsonObject();
        final JsonArray jsonArray2 = new JsonArray();
        
        for(int i = 0; i < 5; i++)
        {
            final JsonArray jsonArray1 = new JsonArray();
            
            for(int j = 0; j < 5; j++)
            {
                jsonArray1.add(new JsonPrimitive(i * j));
            }
            
            jsonArray2.add(jsonArray1);
        }
        
        json.add("array", jsonArray2);
        
        System.out.println(json);
        
        final Integer[][] array = JSON.getArray2D(Integer.class, json, "array");
        
        for(int i = 0; i < array.length; i++)
        {
            System.out.println(Arrays.toString(array[i]));
        }
        
        System.out.println(JSON.toJson(1));
        System.out.println(JSON.toJson(1.0));
        System.out.println(JSON.toJson("one"));
        System.out.println(JSON.toJson(new Date()));
        System.out.println(JSON.toJson(new Integer[]{ 1, 2, 3 }));
        System.out.println(JSON.toJson(array));
    }
}
