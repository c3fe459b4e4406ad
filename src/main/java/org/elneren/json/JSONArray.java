/*
 * Wraps a Gson JsonArray behind a small org.json-style API: text is parsed once into the wrapped
 * array, put appends to it, and typed getters read elements by index. Getters named get throw
 * JSONException for a missing or wrong kind of element, while the opt variants return null or an
 * empty string instead. toList works together with JSONObject.toMap to turn nested data into plain
 * Java lists and maps.
 */
package org.elneren.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.jitsi.util.JsonUtils;

public class JSONArray
{
    /**
     * Never reassigned, but arrays wrapped through the package constructor are shared, so changes
     * made through put show up wherever the same Gson array is held.
     */
    private final JsonArray mSimpleJsonArray;

    public JSONArray()
    {
        mSimpleJsonArray = new JsonArray();
    }

    public JSONArray(String data) throws JSONException
    {
        try
        {
            Gson parser = new Gson();

            // Gson returns null for null or empty input, hence the check below; both Gson failures
            // are rewrapped so callers only handle JSONException.
            mSimpleJsonArray = parser.fromJson(data, JsonArray.class);
            if (mSimpleJsonArray == null)
            {
                throw new JSONException("Invalid JSON array");
            }
        } catch (JsonSyntaxException ex)
        {
            throw new JSONException("Parse Exception", ex);
        } catch (ClassCastException ex)
        {
            throw new JSONException("Class Cast Exception", ex);
        }
    }

    /**
     * Wraps the given array without copying it; JSONObject uses this to hand out views of nested
     * arrays.
     */
    JSONArray(JsonArray simpleArray)
    {
        mSimpleJsonArray = simpleArray;
    }

    /**
     * Recursively converts to plain Java values: nested objects become HashMaps via
     * JSONObject.toMap, nested arrays become Lists, string primitives become Strings, and numbers,
     * booleans and JsonNull stay as Gson elements. Example: ["a", 1, {"k":[true]}] gives ["a",
     * JsonPrimitive 1, {k=[JsonPrimitive true]}].
     */
    List toList()
    {
        List<Object> list = new ArrayList<>();

        for(JsonElement element : mSimpleJsonArray)
        {
            if (element instanceof JsonObject)
            {
                list.add(new JSONObject(element.getAsJsonObject()).toMap());
            }
            else if(element instanceof JsonArray)
            {
                list.add(new JSONArray(element.getAsJsonArray()).toList());
            }
            else if(element instanceof JsonPrimitive && ((JsonPrimitive) element).isString())
            {
                // Store string primitives as plain strings, as toMap does.
                list.add(element.getAsString());
            }
            else
            {
                list.add(element);
            }
        }
        return list;
    }

    JsonArray getSimpleJsonArray()
    {
        return mSimpleJsonArray;
    }

    public void put(JSONObject object)
    {
        // Adds the object's own JsonObject rather than a copy, so later puts on that JSONObject
        // also change this array.
        mSimpleJsonArray.add(object.getSimpleJsonObject());
    }

    public void put(String string)
    {
        mSimpleJsonArray.add(string);
    }

    @Override
    public String toString()
    {
        return mSimpleJsonArray.toString();
    }

    public int length()
    {
        return mSimpleJsonArray.size();
    }

    public JSONObject optJSONObject(int index)
    {
        // Only a non-object element is tolerated here; an out-of-range index still throws
        // IndexOutOfBoundsException from Gson.
        JsonElement object = mSimpleJsonArray.get(index);
        JSONObject jsonObject = null;

        if(object != null)
        {
            try
            {
                // getAsJsonObject throws IllegalStateException for any other element kind, which
                // the catch below turns into a null result.
                jsonObject = new JSONObject(object.getAsJsonObject());
            }
            catch (IllegalStateException ex)
            {
                // This might happen if object is not a JsonObject, which
                // is fine for this method
            }
        }

        return jsonObject;
    }

    public JSONObject getJSONObject(int index) throws JSONException
    {
        JsonElement objectData;

        try
        {
            objectData = mSimpleJsonArray.get(index);
        }
        catch (IndexOutOfBoundsException ex)
        {
            throw new JSONException("Index " + index + " out of bounds, object not found", ex);
        }

        if(objectData == null)
        {
            throw new JSONException("Object not found, index " + index);
        }

        try
        {
            // The returned wrapper shares the element, so edits through it change this array.
            return new JSONObject(objectData.getAsJsonObject());
        }
        catch (IllegalStateException ex)
        {
            throw new JSONException("Object of wrong type " + index, ex);
        }
    }

    public int getInt(int index) throws JSONException
    {
        JsonElement objectData = null;

        try
        {
            objectData = mSimpleJsonArray.get(index);
        }
        catch (IndexOutOfBoundsException ex)
        {
            throw new JSONException("Index too large " + index + ", " + mSimpleJsonArray.size());
        }
        if (objectData == null)
        {
            throw new JSONException("Object not found " + index);
        }

        try
        {
            // Parses the element's string form, so any text Integer.parseInt rejects, such as
            // "1.5", ends in JSONException without the cause attached.
            return Integer.parseInt(JsonUtils.getAsString(objectData));
        }
        catch (NumberFormatException ex)
        {
            throw new JSONException("Object at " + index + " not an int " + objectData);
        }
    }

    public String getString(int index) throws JSONException
    {
        JsonElement objectData = mSimpleJsonArray.get(index);

        if(objectData == null)
        {
            throw new JSONException("Object not found, index " + index);
        }

        // Strings, numbers and booleans all come back as their string form; objects, arrays and
        // JsonNull are rejected.
        if(objectData.isJsonPrimitive())
        {
            return objectData.getAsString();
        }
        else
        {
            throw new JSONException("Object of wrong type " + index);
        }
    }

    public String optString(int index)
    {
        JsonElement objectData = mSimpleJsonArray.get(index);

        // Unlike getString, every element kind is handed to JsonUtils.getAsString; an out-of-range
        // index is not caught.
        return objectData == null ? "" : JsonUtils.getAsString(objectData);
    }
}
