/*
 * Maps between JSON and plain Java objects by field name. toJson goes outward through wrap:
 * strings, numbers and booleans pass as they are, collections become arrays, and maps become
 * objects with string keys. Any other object becomes its public non-static non-null fields.
 * fromJson, toList and fill go inward through convert, which shapes each JSON value to the
 * declared field type. It recurses into generic lists and maps and builds nested objects with
 * their no-argument constructors.
 */
package ad.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from plain objects by field name: public fields out, declared fields in.
 */
public class JsonUtils {

    public static String toJson(Object object) throws JSONException {
        return wrap(object).toString();
    }

    private static Object wrap(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are written with String.valueOf, so the key 7 becomes "7".
                json.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return json;
        }
        try {
            // getFields lists public fields, inherited ones included. A null field is left out,
            // which fill later treats the same as an absent key.
            for (Field field : value.getClass().getFields()) {
                Object fieldValue = field.get(value);
                if (!Modifier.isStatic(field.getModifiers()) && fieldValue != null) {
                    json.put(field.getName(), wrap(fieldValue));
                }
            }
        } catch (IllegalAccessException e) {
            throw new JSONException(e.toString());
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(JSONArray array, Class<T> type) throws JSONException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add((T) convert(array.get(i), type));
        }
        return list;
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) throws JSONException {
        return type.cast(convert(json, type));
    }

    /**
     * Sets each non-static field of the target, its superclasses' included, that the JSON names.
     */
    public static void fill(Object target, JSONObject json) throws JSONException {
        // Walks the class and its superclasses up to Object, so inherited fields are filled too. A
        // name declared at two levels sets both.
        for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // json.isNull is true for a missing key and for a JSON null, so such fields keep
                // the values the constructor gave them. Final fields are also left as constructed.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || json.isNull(field.getName())) {
                    continue;
                }
                try {
                    // Lets private and protected fields be set.
                    field.setAccessible(true);
                    field.set(target, convert(json.get(field.getName()), field.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new JSONException(e.toString());
                }
            }
        }
    }

    private static Object convert(Object value, Type type) throws JSONException {
        // For a generic field such as Map<String, Integer>, args holds the type arguments and raw
        // the class Map. A plain class gives no args.
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == String.class) {
            // Any JSON value becomes its text, so 5 becomes "5".
            return String.valueOf(value);
        } else if (raw == int.class || raw == Integer.class) {
            // A number is cut toward zero, so 3.9 gives 3. Text is parsed, so "12" gives 12.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (raw == long.class || raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (raw == boolean.class || raw == Boolean.class) {
            // Besides real booleans, "1" and any case of "true" count as true. A number 1 also
            // gives true through its text "1", while 0 or "yes" give false.
            return value instanceof Boolean ? value : "1".equals(value.toString()) || Boolean.parseBoolean(value.toString());
        } else if (List.class.isAssignableFrom(raw) || (raw == Object.class && value instanceof JSONArray)) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : convert(array.get(i), args == null ? Object.class : args[0]));
            }
            return list;
        } else if (Map.class.isAssignableFrom(raw) || (raw == Object.class && value instanceof JSONObject)) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Keys stay strings, and values take the second type argument, or Object for a raw
                // Map.
                map.put(key, json.isNull(key) ? null : convert(json.get(key), args == null ? Object.class : args[1]));
            }
            return map;
        } else if (raw == Object.class) {
            // Untyped strings, numbers and booleans are returned as org.json produced them.
            return value;
        }
        try {
            // Any other type is built as an object: its no-argument constructor, even a private
            // one, runs and then fill sets the fields from the nested JSON object.
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object target = constructor.newInstance();
            fill(target, (JSONObject) value);
            return target;
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e.toString());
        }
    }
}
