/*
 * Converts between model objects and org.json values by reflection, in both directions. Writing
 * runs through toJSONValue, which picks a form from each value's runtime class and recurses into
 * nested models over the fields Reflector selects. Reading runs through fromJSONValue, which picks
 * a conversion from the declared Type; for plain classes it hands off to fillModel, which creates
 * an instance and sets matching fields one by one. A map from type variables to actual types,
 * built by typeVariables and passed down the recursion, lets fields declared as T or List<T> be
 * read as their real types. Most values that cannot be converted become null or leave a field
 * unset, while JSON parse errors and failures to create or access an instance are thrown.
 */
package com.alvotro.quickmode.utils.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts model objects to JSON and back by reflecting over their fields: the field name is the
 * JSON key, verbatim.
 */
public class JSONReflector {

    /**
     * The JSON form a model is written as.
     */
    public enum JSONType {
        OBJECT, ARRAY
    }

    private JSONReflector() {
    }

    /**
     * Writes every selected field of model under its own name; null fields are left out, nested
     * models become objects, collections and arrays become arrays.
     */
    public static JSONObject toJSONObject(Object model, Reflector.ReflectType reflectType)
            throws IllegalAccessException, JSONException {
        // An existing JSONObject is returned as the same instance, not converted.
        if (model instanceof JSONObject) {
            return (JSONObject) model;
        }
        // Maps are written key by key, not by reflecting over the map class's own fields.
        if (model instanceof Map) {
            return mapToJSONObject((Map<?, ?>) model, reflectType);
        }
        JSONObject jsonObject = new JSONObject();
        // A null model gives an empty object rather than null.
        if (model == null) {
            return jsonObject;
        }
        for (Field field : Reflector.obtainFields(model.getClass(), reflectType)) {
            Object value = toJSONValue(field.get(model), reflectType);
            // Null here covers null fields and values that toJSONValue drops, such as NaN or
            // infinite doubles, so those keys are absent from the output.
            if (value != null) {
                jsonObject.put(field.getName(), value);
            }
        }
        return jsonObject;
    }

    /**
     * A collection or array becomes an array of its converted elements; any other model becomes an
     * array holding its one object.
     */
    public static JSONArray toJSONArray(Object model, Reflector.ReflectType reflectType)
            throws IllegalAccessException, JSONException {
        // An existing JSONArray is returned as the same instance.
        if (model instanceof JSONArray) {
            return (JSONArray) model;
        }
        JSONArray jsonArray = new JSONArray();
        if (model == null) {
            return jsonArray;
        }
        // toJSONValue returns a JSONArray for both collections and arrays, so the cast holds; a
        // String[] of "a" and null becomes ["a",null].
        if (model instanceof Collection || model.getClass().isArray()) {
            return (JSONArray) toJSONValue(model, reflectType);
        }
        // A single model is wrapped, giving an array of length one.
        jsonArray.put(toJSONObject(model, reflectType));
        return jsonArray;
    }

    /**
     * Builds a model of the given type from a JSON object. Keys match field names exactly, or
     * ignoring case when no exact key exists; keys with no field are ignored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toModel(JSONObject jsonObject, Type type, Reflector.ReflectType reflectType)
            throws JSONException, IllegalAccessException {
        if (jsonObject == null) {
            return null;
        }
        // Without a type the target is Object, so fromJSONValue hands back the same JSONObject.
        // Variables start as null, and fillModel builds them from the type.
        return (T) fromJSONValue(jsonObject, type == null ? Object.class : type, reflectType, null);
    }

    /**
     * Builds a list of models of the given element type from a JSON array.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toModel(JSONArray jsonArray, Type type, Reflector.ReflectType reflectType)
            throws JSONException, IllegalAccessException {
        List<T> list = new ArrayList<T>();
        if (jsonArray == null) {
            return list;
        }
        // Each element is converted on its own, so null and JSONObject.NULL elements become null
        // list entries, and a null type keeps every element as its raw JSON value.
        Type elementType = type == null ? Object.class : type;
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add((T) fromJSONValue(jsonArray.opt(i), elementType, reflectType, null));
        }
        return list;
    }

    /**
     * Keys are written as String.valueOf of each map key. Entries with a null key or a value that
     * converts to null are dropped, and keys that stringify alike collide: Integer 1 and String
     * "1" both become "1", and the one the map iterates last wins.
     */
    private static JSONObject mapToJSONObject(Map<?, ?> map, Reflector.ReflectType reflectType)
            throws IllegalAccessException, JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = toJSONValue(entry.getValue(), reflectType);
            if (entry.getKey() != null && value != null) {
                jsonObject.put(String.valueOf(entry.getKey()), value);
            }
        }
        return jsonObject;
    }

    private static Object toJSONValue(Object value, Reflector.ReflectType reflectType)
            throws IllegalAccessException, JSONException {
        // JSONObject.NULL also counts as absent, so such a field stays out of an object, while the
        // collection and array branches below put JSONObject.NULL back to keep positions.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof JSONObject
                || value instanceof JSONArray) {
            return value;
        }
        // JSON has no form for NaN or infinity, so such doubles and floats are dropped instead of
        // written.
        if (value instanceof Number) {
            if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())
                    || value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite())) {
                return null;
            }
            return value;
        }
        // Character and other text types such as StringBuilder are written as plain strings.
        if (value instanceof Character || value instanceof CharSequence) {
            return value.toString();
        }
        // The enum name is written, not toString, so that toEnum can match it when reading back.
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Dates are written as milliseconds since the epoch and are read back through the Long
        // path in fromJSONValue.
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Map) {
            return mapToJSONObject((Map<?, ?>) value, reflectType);
        }
        if (value instanceof Collection) {
            JSONArray jsonArray = new JSONArray();
            for (Object item : (Collection<?>) value) {
                Object converted = toJSONValue(item, reflectType);
                jsonArray.put(converted == null ? JSONObject.NULL : converted);
            }
            return jsonArray;
        }
        // Primitive arrays work too, because Array.get boxes each element; an int[] of 1 and 2
        // becomes [1,2].
        if (value.getClass().isArray()) {
            JSONArray jsonArray = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                Object converted = toJSONValue(Array.get(value, i), reflectType);
                jsonArray.put(converted == null ? JSONObject.NULL : converted);
            }
            return jsonArray;
        }
        // Any other value is treated as a nested model and written as an object built from its
        // fields.
        return toJSONObject(value, reflectType);
    }

    /**
     * Converts one JSON value to the declared type. variables maps type variables to actual types
     * for the model being filled and is null at the top level. Returns null for null input and for
     * values that do not fit the target's shape.
     */
    private static Object fromJSONValue(Object json, Type type, Reflector.ReflectType reflectType,
                                        Map<TypeVariable<?>, Type> variables)
            throws JSONException, IllegalAccessException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        // Type variables and wildcards are first reduced to a concrete type, then to a class that
        // chooses the branch; List<String> takes the collection branch with raw class List.
        Type resolved = resolve(type, variables);
        Class<?> raw = rawClass(resolved);
        // An Object target, as for untyped or unbounded generic fields, keeps the JSON value as it
        // is.
        if (raw == Object.class) {
            return json;
        }
        if (raw == JSONObject.class || raw == JSONArray.class) {
            if (raw.isInstance(json)) {
                return json;
            }
            // A value of the other JSON kind, or a string, is reparsed from its text; a string
            // holding object text yields a JSONObject, while text that is not JSON of that kind
            // throws JSONException.
            String text = json.toString();
            return raw == JSONObject.class ? new JSONObject(text) : new JSONArray(text);
        }
        // Any value is accepted as text: the number 5 becomes "5", and a nested object becomes its
        // JSON text.
        if (raw == String.class || raw == CharSequence.class) {
            return json.toString();
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class
                || raw == Character.class) {
            return toSimple(json, raw);
        }
        if (raw.isEnum()) {
            return toEnum(json.toString(), raw);
        }
        if (raw == Date.class) {
            // toSimple gives null for an empty or non-numeric string, which leaves the date null.
            Object time = toSimple(json, Long.class);
            return time == null ? null : new Date((Long) time);
        }
        if (raw.isArray()) {
            JSONArray jsonArray = asArray(json);
            // A generic array type such as T[] keeps its generic component, so the elements can
            // still resolve T, while the created array uses the erased component class.
            Type componentType = resolved instanceof GenericArrayType
                    ? ((GenericArrayType) resolved).getGenericComponentType() : raw.getComponentType();
            Object array = Array.newInstance(raw.getComponentType(), jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                Object item = fromJSONValue(jsonArray.opt(i), componentType, reflectType, variables);
                // A null element bound for a primitive array is skipped, leaving the default 0 or
                // false, because Array.set cannot store null there.
                if (item != null || !raw.getComponentType().isPrimitive()) {
                    Array.set(array, i, item);
                }
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray jsonArray = asArray(json);
            // A raw collection type has no type argument, so its elements stay as raw JSON values.
            Type elementType = typeArgument(resolved, 0);
            Collection<Object> collection = newCollection(raw);
            for (int i = 0; i < jsonArray.length(); i++) {
                collection.add(fromJSONValue(jsonArray.opt(i), elementType, reflectType, variables));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(raw)) {
            // A map can only be read from a JSON object; any other value, including a string,
            // gives null.
            if (!(json instanceof JSONObject)) {
                return null;
            }
            JSONObject jsonObject = (JSONObject) json;
            Type keyType = typeArgument(resolved, 0);
            Type valueType = typeArgument(resolved, 1);
            // The result is always a LinkedHashMap in JSON key order, whatever Map type was
            // declared; fillModel skips any field it does not fit.
            Map<Object, Object> map = new LinkedHashMap<Object, Object>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys are converted to the key type as well, so for Map<Integer, V> the keys "1"
                // and "01" both become 1 and the later one overwrites the earlier, while a key
                // such as "x" becomes a null key.
                map.put(fromJSONValue(key, keyType, reflectType, variables),
                        fromJSONValue(jsonObject.opt(key), valueType, reflectType, variables));
            }
            return map;
        }
        if (!(json instanceof JSONObject)) {
            // A string holding object text is parsed as a nested object; any other non-object
            // value cannot become a model and gives null.
            if (json instanceof String && ((String) json).trim().startsWith("{")) {
                json = new JSONObject((String) json);
            } else {
                return null;
            }
        }
        // substitute replaces known type variables inside the resolved type, so a field of type
        // Box<T>, in a model read with T as String, is filled as Box<String>.
        return fillModel((JSONObject) json, raw, substitute(resolved, variables), reflectType);
    }

    private static Object fillModel(JSONObject jsonObject, Class<?> raw, Type type,
                                    Reflector.ReflectType reflectType)
            throws JSONException, IllegalAccessException {
        Object model = Reflector.newInstance(raw);
        // Built per model from the type's own arguments and its superclasses, so the fields below
        // resolve T against this model rather than against the caller.
        Map<TypeVariable<?>, Type> variables = typeVariables(type);
        // Built lazily, only once a field misses an exact key, so objects whose keys all match
        // exactly never build it.
        Map<String, String> lowerKeys = null;
        for (Field field : Reflector.obtainFields(raw, reflectType)) {
            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            String key = field.getName();
            if (!jsonObject.has(key)) {
                if (lowerKeys == null) {
                    lowerKeys = new LinkedHashMap<String, String>();
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        // Keys that differ only in case collapse here, and the last one iterated
                        // wins; "Name" and "NAME" both land on "name".
                        lowerKeys.put(k.toLowerCase(), k);
                    }
                }
                // A field named userName matches the key "USERNAME" here.
                key = lowerKeys.get(field.getName().toLowerCase());
                if (key == null) {
                    continue;
                }
            }
            Object value = fromJSONValue(jsonObject.opt(key), field.getGenericType(), reflectType, variables);
            // A missing or unconvertible value leaves a primitive field at its default, since
            // field.set cannot store null there.
            if (value == null && field.getType().isPrimitive()) {
                continue;
            }
            // A value of the wrong class is skipped instead of set, because field.set would throw;
            // a LinkedHashMap bound for a TreeMap field is one such case. wrap lets an Integer
            // value match an int field.
            if (value != null && !wrap(field.getType()).isInstance(value)) {
                continue;
            }
            field.set(model, value);
        }
        return model;
    }

    /**
     * Converts a scalar JSON value to the boxed form of raw. Returns null for an empty string, for
     * unparseable text and for integer text beyond the long range; other values convert leniently
     * rather than failing.
     */
    private static Object toSimple(Object json, Class<?> raw) {
        Class<?> target = wrap(raw);
        if (target == Boolean.class) {
            if (json instanceof Boolean) {
                return json;
            }
            if (json instanceof Number) {
                // Any nonzero number is true, so 0.5 gives true.
                return ((Number) json).doubleValue() != 0;
            }
            String text = json.toString().trim();
            // Only "true" in any case and "1" count as true; "yes" or "on" give false.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        if (target == Character.class) {
            String text = json.toString();
            // Only the first character is kept, so "abc" becomes 'a'.
            return text.isEmpty() ? null : text.charAt(0);
        }
        Number number;
        if (json instanceof Number) {
            number = (Number) json;
        } else if (json instanceof Boolean) {
            number = (Boolean) json ? 1 : 0;
        } else {
            String text = json.toString().trim();
            if (text.isEmpty()) {
                return null;
            }
            try {
                // Parsing as Double first rejects non-numeric text. Integer-looking text is then
                // reparsed as Long, so values above 2^53 keep every digit. Integer text past the
                // long range, such as twenty nines, passes the Double parse but fails here and
                // yields null.
                number = Double.valueOf(text);
                if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                    number = Long.valueOf(text);
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Narrowing uses Number's own conversions, which truncate and wrap without error: 3.9
        // becomes int 3, and 300 becomes byte 44.
        if (target == Integer.class) {
            return number.intValue();
        } else if (target == Long.class) {
            return number.longValue();
        } else if (target == Double.class) {
            return number.doubleValue();
        } else if (target == Float.class) {
            return number.floatValue();
        } else if (target == Short.class) {
            return number.shortValue();
        } else if (target == Byte.class) {
            return number.byteValue();
        } else if (target == BigDecimal.class || target == BigInteger.class) {
            try {
                // A string source is reparsed so that all its digits are kept, instead of going
                // through double; BigInteger drops any fraction, so "1.5" gives 1.
                BigDecimal decimal = new BigDecimal(json instanceof String ? ((String) json).trim() : number.toString());
                return target == BigDecimal.class ? decimal : decimal.toBigInteger();
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Other targets, such as Number itself, receive the parsed value unchanged; fillModel
        // skips it if it does not fit the field.
        return number;
    }

    /**
     * Matches an enum constant by name, ignoring case, then falls back to reading the text as an
     * ordinal. For an enum of RED and GREEN, "green" and "1" both give GREEN, while "2" or "blue"
     * give null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(String name, Class<?> raw) {
        for (Object constant : raw.getEnumConstants()) {
            if (((Enum) constant).name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        try {
            int ordinal = Integer.parseInt(name.trim());
            Object[] constants = raw.getEnumConstants();
            return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Accepts a JSON array, a string holding array text, or any single value, which is wrapped; a
     * scalar 5 read into a List<Integer> becomes a one-element list holding 5.
     */
    private static JSONArray asArray(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        }
        if (json instanceof String && ((String) json).trim().startsWith("[")) {
            return new JSONArray((String) json);
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(json);
        return jsonArray;
    }

    /**
     * A concrete class is created through Reflector.newInstance. Abstract and interface types get
     * a HashSet when they are Sets and an ArrayList otherwise.
     */
    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> raw) throws IllegalAccessException {
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            return (Collection<Object>) Reflector.newInstance(raw);
        }
        if (Set.class.isAssignableFrom(raw)) {
            return new HashSet<Object>();
        }
        return new ArrayList<Object>();
    }

    /**
     * Maps a primitive class to its wrapper, so isInstance checks and numeric dispatch can work on
     * boxed values; other classes come back unchanged.
     */
    private static Class<?> wrap(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (clazz == int.class) {
            return Integer.class;
        } else if (clazz == long.class) {
            return Long.class;
        } else if (clazz == double.class) {
            return Double.class;
        } else if (clazz == float.class) {
            return Float.class;
        } else if (clazz == boolean.class) {
            return Boolean.class;
        } else if (clazz == short.class) {
            return Short.class;
        } else if (clazz == byte.class) {
            return Byte.class;
        } else if (clazz == char.class) {
            return Character.class;
        }
        return clazz;
    }

    /**
     * A mapped type variable takes its actual type, and otherwise its first bound. A wildcard
     * takes its first upper bound, so "? extends Number" gives Number and "? super Integer" gives
     * Object.
     */
    private static Type resolve(Type type, Map<TypeVariable<?>, Type> variables) {
        if (type instanceof TypeVariable) {
            Type actual = variables == null ? null : variables.get(type);
            if (actual != null) {
                return actual;
            }
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? bounds[0] : Object.class;
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return upper.length > 0 ? upper[0] : Object.class;
        }
        return type;
    }

    /**
     * Returns a copy of a parameterized type with known type variables replaced, recursing into
     * nested arguments; List<Map<String, T>>, with T as Integer, becomes List<Map<String,
     * Integer>>. Unknown variables and non-parameterized types are kept.
     */
    private static Type substitute(Type type, Map<TypeVariable<?>, Type> variables) {
        if (!(type instanceof ParameterizedType) || variables == null || variables.isEmpty()) {
            return type;
        }
        final ParameterizedType parameterized = (ParameterizedType) type;
        final Type[] arguments = parameterized.getActualTypeArguments().clone();
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = arguments[i] instanceof TypeVariable && variables.containsKey(arguments[i])
                    ? variables.get(arguments[i]) : substitute(arguments[i], variables);
        }
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                // Cloned on each call, so callers cannot change the captured arguments.
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return parameterized.getRawType();
            }

            @Override
            public Type getOwnerType() {
                return parameterized.getOwnerType();
            }
        };
    }

    /**
     * Erases a type to its class. A parameterized type gives its raw class, a generic array such
     * as List<String>[] gives List[] through a zero-length array, and type variables or wildcards
     * give Object.
     */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(component, 0).getClass();
        }
        return Object.class;
    }

    /**
     * Returns Object when the type is not parameterized or has no argument at that index, so raw
     * collections and maps keep their JSON values unconverted.
     */
    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    /**
     * Maps each type variable to its actual type: first the type's own variables from its
     * arguments, then, walking up the superclasses, those fixed by each generic superclass. An
     * argument naming a variable already mapped is translated, so reading Page<String>, where
     * Page<T> extends Base<T>, maps Base's variable to String too. A subclass StringPage extends
     * Page<String> yields T as String with no arguments given.
     */
    private static Map<TypeVariable<?>, Type> typeVariables(Type type) {
        Map<TypeVariable<?>, Type> variables = new LinkedHashMap<TypeVariable<?>, Type>();
        if (type instanceof ParameterizedType) {
            Class<?> raw = rawClass(type);
            TypeVariable<?>[] parameters = raw.getTypeParameters();
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < parameters.length && i < arguments.length; i++) {
                variables.put(parameters[i], arguments[i]);
            }
        }
        for (Class<?> c = rawClass(type); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Class<?> superRaw = rawClass(superType);
                TypeVariable<?>[] parameters = superRaw.getTypeParameters();
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                for (int i = 0; i < parameters.length && i < arguments.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && variables.containsKey(argument)) {
                        argument = variables.get(argument);
                    }
                    variables.put(parameters[i], argument);
                }
            }
        }
        return variables;
    }

}
