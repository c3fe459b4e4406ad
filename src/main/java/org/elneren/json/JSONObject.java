/*
 * Wraps a Gson JsonObject behind an org.json-style API for building and reading JSON objects.
 * Values enter through the constructors or put, where convertObjectToJsonElement recursively maps
 * Java numbers, booleans, characters, strings, maps and iterables onto Gson elements. Readers come
 * in pairs: get methods throw JSONException when a key is absent or of the wrong kind, while opt
 * methods fall back to null, an empty string, zero, false or a given default. Nested objects and
 * arrays come back as wrappers sharing the same Gson data, and toMap with JSONArray.toList turns
 * the whole tree into plain Java collections.
 */
package org.elneren.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jitsi.util.JsonUtils;

public class JSONObject
{
    /**
     * Shared rather than copied with wrappers built by the package constructor and with any
     * JSONObject or JSONArray it was put into.
     */
    private final JsonObject mSimpleJsonObject;

    public JSONObject()
    {
        mSimpleJsonObject = new JsonObject();
    }

    public JSONObject(Map<String, ?> map)
    {
        mSimpleJsonObject = new JsonObject();

        // Each entry is converted recursively, so a map {n=3, tags=[x]} becomes
        // {"n":3,"tags":["x"]}.
        map.forEach((key, value) -> mSimpleJsonObject.add(key, convertObjectToJsonElement(value)));
    }

    public JSONObject(String data) throws JSONException
    {
        try
        {
            Gson parser = new Gson();

            mSimpleJsonObject = parser.fromJson(data, JsonObject.class);
            // Gson yields null for null or empty input, which is reported as a parse failure.
            if (mSimpleJsonObject == null)
            {
                throw new JSONException("Parse Exception");
            }
        } catch (JsonSyntaxException ex)
        {
            throw new JSONException("Parse Exception", ex);
        } catch (ClassCastException ex)
        {
            throw new JSONException("Class Cast Exception", ex);
        }
    }

    JSONObject(JsonObject simpleObject)
    {
        mSimpleJsonObject = simpleObject;
    }

    JsonObject getSimpleJsonObject()
    {
        return mSimpleJsonObject;
    }

    /**
     * Walks every key and converts recursively, alternating with JSONArray.toList for arrays;
     * string primitives become Strings while numbers, booleans and JsonNull stay as Gson elements.
     * Example: {"a":"x","b":2} gives {a=x, b=JsonPrimitive 2}.
     */
    public HashMap<String, Object> toMap()
    {
        HashMap<String, Object> map = new HashMap<>();

        for(String key : keys())
        {
            JsonElement value = mSimpleJsonObject.get(key);

            if (value instanceof JsonObject)
            {
                map.put(key, new JSONObject(value.getAsJsonObject()).toMap());
            }
            else if(value instanceof JsonArray)
            {
                map.put(key, new JSONArray(value.getAsJsonArray()).toList());
            }
            else if(value instanceof JsonPrimitive && ((JsonPrimitive) value).isString())
            {
                // Store string primitives as plain strings, without the
                // surrounding quotes of their JSON form.
                map.put(key, value.getAsString());
            }
            else
            {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * A null key is rejected, wrappers are added by reference so later edits to them show here,
     * other values are converted, a null value is stored as an explicit JsonNull, and an existing
     * key is replaced.
     */
    public void put(String key, Object value) throws JSONException
    {
        if(key == null)
        {
            throw new JSONException("Null key");
        }

        if(value instanceof JSONObject)
        {
            mSimpleJsonObject.add(key, ((JSONObject)value).mSimpleJsonObject);
        }
        else if(value instanceof JSONArray)
        {
            mSimpleJsonObject.add(key, ((JSONArray)value).getSimpleJsonArray());
        }
        else
        {
            mSimpleJsonObject.add(key, convertObjectToJsonElement(value));
        }
    }

    /**
     * JsonElement is tested before Iterable, so a JsonArray passed in is reused as is rather than
     * rebuilt element by element. Example: the list [1, "x", null] becomes [1,"x",null] through
     * the Iterable branch.
     */
    private static JsonElement convertObjectToJsonElement(Object value)
    {
        if(value == null)
        {
            return JsonNull.INSTANCE;
        }
        else if(value instanceof Number)
        {
            return new JsonPrimitive((Number) value);
        }
        else if(value instanceof Boolean)
        {
            return new JsonPrimitive((Boolean) value);
        }
        else if(value instanceof Character)
        {
            return new JsonPrimitive((Character) value);
        }
        else if(value instanceof String)
        {
            return new JsonPrimitive((String) value);
        }
        else if(value instanceof JsonElement)
        {
            return (JsonElement) value;
        }
        else if (value instanceof Map)
        {
            JsonObject jsonObject = new JsonObject();

            ((Map<?, ?>) value).forEach((mapKey, mapValue)
                -> jsonObject.add(String.valueOf(mapKey), convertObjectToJsonElement(mapValue)));
            return jsonObject;
        }
        else if(value instanceof Iterable)
        {
            JsonArray jsonArray = new JsonArray();

            for(Object iterableValue : (Iterable<?>)value)
            {
                jsonArray.add(convertObjectToJsonElement(iterableValue));
            }
            return jsonArray;
        }
        else
        {
            // Any other type is stored as the JSON string of its toString text.
            return new JsonPrimitive(value.toString());
        }
    }

    public void putOpt(String key, Object value)
    {
        // Unlike put, a null value leaves the key untouched instead of storing JsonNull.
        if(key == null || value == null)
        {
            return;
        }

        try
        {
            // put throws JSONException only for a null key, which is already filtered out above.
            put(key, value);
        }
        catch (JSONException ex)
        {
            // nop
        }
    }

    @Override
    public String toString()
    {
        return mSimpleJsonObject.toString();
    }

    public JSONArray optJSONArray(String name)
    {
        JSONArray array = null;

        try
        {
            // Gson returns null for an absent key and throws ClassCastException when the member is
            // another kind; both cases leave the result null.
            JsonArray simpleArray = mSimpleJsonObject.getAsJsonArray(name);

            if(simpleArray != null)
            {
                array = new JSONArray(simpleArray);
            }
        }
        catch (ClassCastException ex)
        {
            // nop
        }

        return array;
    }

    public JSONArray getJSONArray(String name) throws JSONException
    {
        try
        {
            // Same lookup as optJSONArray, but absence and wrong kind become JSONException.
            JsonArray simpleArray = mSimpleJsonObject.getAsJsonArray(name);

            if(simpleArray == null)
            {
                throw new JSONException("Object does not exist " + name);
            }

            return new JSONArray(simpleArray);
        }
        catch (ClassCastException ex)
        {
            throw new JSONException("Object wrong type " + name, ex);
        }
    }

    public JSONObject optJSONObject(String name)
    {
        JSONObject object = null;

        try
        {
            // Gson returns null when absent and throws ClassCastException for another kind; either
            // way the result stays null.
            JsonObject simpleObject = mSimpleJsonObject.getAsJsonObject(name);

            if(simpleObject != null)
            {
                object = new JSONObject(simpleObject);
            }
        }
        catch (ClassCastException ex)
        {
            // nop
        }

        return object;
    }

    public JSONObject getJSONObject(String name) throws JSONException
    {
        try
        {
            JsonObject simpleObject = mSimpleJsonObject.getAsJsonObject(name);

            if(simpleObject == null)
            {
                throw new JSONException("Object does not exist " + name);
            }

            return new JSONObject(simpleObject);
        }
        catch (ClassCastException ex)
        {
            throw new JSONException("Object wrong type " + name, ex);
        }
    }

    public String optString(String name)
    {
        return optString(name, "");
    }

    public String optString(String name, String defaultValue)
    {
        String string = defaultValue;
        // A present key, even one holding JSON null, goes to JsonUtils.getAsString; only an absent
        // key gives defaultValue.
        JsonElement objectData = mSimpleJsonObject.get(name);

        if(objectData != null)
        {
            string = JsonUtils.getAsString(objectData);
        }

        return string;
    }

    public String getString(String name) throws JSONException
    {
        JsonElement objectData = mSimpleJsonObject.get(name);

        if(objectData == null)
        {
            throw new JSONException("Object not found: " + name);
        }

        // Any element kind is accepted and turned to text, so objects and arrays do not fail here.
        return JsonUtils.getAsString(objectData);
    }

    /**
     * Absent keys and text Integer.parseInt rejects both give 0, so a stored 0 cannot be told
     * apart: "12" gives 12, "1.5" gives 0.
     */
    public int optInt(String name)
    {
        JsonElement objectData = mSimpleJsonObject.get(name);
        int value = 0;

        if(objectData != null)
        {
            try
            {
                value = Integer.parseInt(JsonUtils.getAsString(objectData));
            }
            catch (NumberFormatException ex)
            {
                // nop
            }
        }
        return value;
    }

    public int getInt(String name) throws JSONException
    {
        JsonElement objectData = mSimpleJsonObject.get(name);

        if(objectData == null)
        {
            throw new JSONException("Object not found: " + name);
        }

        try
        {
            // Parses the string form, so "1.5" or "abc" end in JSONException without the cause
            // attached.
            return Integer.parseInt(JsonUtils.getAsString(objectData));
        }
        catch (NumberFormatException ex)
        {
            throw new JSONException("Object wrong type: " + name);
        }
    }

    public boolean optBoolean(String name)
    {
        JsonElement objectData = mSimpleJsonObject.get(name);
        boolean value = false;

        if(objectData != null)
        {
            // Boolean.parseBoolean is true only for "true" in any letter case; every other value
            // gives false, as does an absent key.
            value = Boolean.parseBoolean(JsonUtils.getAsString(objectData));
        }
        return value;
    }

    public boolean getBoolean(String name) throws JSONException
    {
        JsonElement objectData = mSimpleJsonObject.get(name);

        if(objectData == null)
        {
            throw new JSONException("Object not found: " + name);
        }

        try
        {
            // For a primitive Gson returns its boolean or parses its string form, so "yes" gives
            // false without error; the catch turns element kinds that refuse the conversion, such
            // as objects, into JSONException.
            return objectData.getAsBoolean();
        }
        catch (UnsupportedOperationException ex)
        {
            throw new JSONException("Object wrong type: " + name);
        }
    }
    
    public Set<String> keys()
    {
        // Returns the key set that Gson keeps for the wrapped object; toMap iterates it to visit
        // every member.
        return mSimpleJsonObject.keySet();
    }

    public void remove(String name)
    {
        // Removing a key that is absent does nothing.
        mSimpleJsonObject.remove(name);
    }
}
