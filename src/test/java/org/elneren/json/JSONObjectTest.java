/*
 * Unit tests for JSONObject. They check that only object text parses and that objects can be built
 * from a Map or by put calls. Keys and output must keep insertion order. Typed getters must throw
 * JSONException on missing or mismatched values, while opt getters return defaults or null. toMap
 * must convert recursively into plain Maps and Lists.
 */
package org.elneren.json;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JSONObjectTest
{
    @Test
    void parsesObjectTextAndRejectsOtherText() throws JSONException
    {
        assertEquals("Ada", new JSONObject("{\"name\":\"Ada\"}").getString("name"));

        assertThrows(JSONException.class, () -> new JSONObject("{broken"));
        assertThrows(JSONException.class, () -> new JSONObject("[1,2]"));
        assertThrows(JSONException.class, () -> new JSONObject(""));
    }

    @Test
    void buildsFromMap()
    {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("k", "v");
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("s", "x");
        map.put("n", 1.5);
        map.put("b", true);
        // A char is written as a one-character JSON string.
        map.put("c", 'c');
        // A null map value is kept and written as JSON null, not dropped.
        map.put("z", null);
        map.put("m", inner);
        map.put("l", Arrays.asList(1, "y"));

        // The expected text keeps the maps' insertion order, which LinkedHashMap provides.
        assertEquals("{\"s\":\"x\",\"n\":1.5,\"b\":true,\"c\":\"c\",\"z\":null,"
            + "\"m\":{\"k\":\"v\"},\"l\":[1,\"y\"]}", new JSONObject(map).toString());
    }

    @Test
    void buildsAndEditsObject() throws JSONException
    {
        JSONArray array = new JSONArray();
        array.put("a");
        JSONObject object = new JSONObject();
        object.put("s", "x");
        object.put("i", 2);
        object.put("o", new JSONObject("{\"k\":1}"));
        object.put("a", array);
        // putOpt ignores a null value or a null key, so neither of these two calls adds an entry.
        object.putOpt("skipped", null);
        object.putOpt(null, "skipped");
        object.putOpt("p", "y");
        // Removing "i" leaves the other keys in their insertion order, as the key list below
        // checks.
        object.remove("i");

        assertEquals("{\"s\":\"x\",\"o\":{\"k\":1},\"a\":[\"a\"],\"p\":\"y\"}", object.toString());
        assertEquals(List.of("s", "o", "a", "p"), List.copyOf(object.keys()));
        // Unlike putOpt, put rejects a null key with JSONException.
        assertThrows(JSONException.class, () -> object.put(null, "x"));
    }

    @Test
    void readsTypedValues() throws JSONException
    {
        JSONObject object = new JSONObject(
            "{\"s\":\"x\",\"n\":\"42\",\"i\":7,\"b\":true,\"o\":{\"k\":1}}");

        assertEquals("x", object.getString("s"));
        assertEquals("x", object.optString("s"));
        assertEquals("{\"k\":1}", object.optString("o"));
        // getInt accepts a numeric string: "42" reads as 42.
        assertEquals(42, object.getInt("n"));
        assertEquals(7, object.optInt("i"));
        assertTrue(object.getBoolean("b"));
        assertTrue(object.optBoolean("b"));
    }

    @Test
    void typedReadsOfMissingOrWrongValues() throws JSONException
    {
        JSONObject object = new JSONObject("{\"s\":\"x\",\"f\":1.5,\"o\":{\"k\":1}}");

        assertThrows(JSONException.class, () -> object.getString("missing"));
        assertThrows(JSONException.class, () -> object.getInt("missing"));
        assertThrows(JSONException.class, () -> object.getBoolean("missing"));
        // 1.5 is not an integer, so getInt throws rather than truncating.
        assertThrows(JSONException.class, () -> object.getInt("f"));
        assertThrows(JSONException.class, () -> object.getInt("s"));
        assertThrows(JSONException.class, () -> object.getBoolean("o"));

        // Opt getters fall back to defaults: empty string, 0, false, or a given default.
        assertEquals("", object.optString("missing"));
        assertEquals("d", object.optString("missing", "d"));
        assertEquals(0, object.optInt("missing"));
        // optInt on the non-numeric "x" gives 0 instead of throwing.
        assertEquals(0, object.optInt("s"));
        assertFalse(object.optBoolean("missing"));
    }

    @Test
    void walksNestedValues() throws JSONException
    {
        JSONObject object = new JSONObject("{\"o\":{\"k\":1},\"a\":[2,3],\"s\":\"x\"}");

        assertEquals(1, object.getJSONObject("o").getInt("k"));
        assertEquals(1, object.optJSONObject("o").getInt("k"));
        assertEquals(2, object.getJSONArray("a").length());
        assertEquals(3, object.optJSONArray("a").getInt(1));

        assertThrows(JSONException.class, () -> object.getJSONObject("missing"));
        // Object and array getters do not cross types: the array under "a" is not an object.
        assertThrows(JSONException.class, () -> object.getJSONObject("a"));
        assertThrows(JSONException.class, () -> object.getJSONArray("missing"));
        assertThrows(JSONException.class, () -> object.getJSONArray("o"));
        assertNull(object.optJSONObject("missing"));
        // optJSONObject returns null for a string value, not only for a missing key.
        assertNull(object.optJSONObject("s"));
        assertNull(object.optJSONArray("missing"));
        assertNull(object.optJSONArray("o"));
    }

    @Test
    void convertsToMap() throws JSONException
    {
        Map<String, Object> map = new JSONObject(
            "{\"s\":\"x\",\"o\":{\"k\":\"v\"},\"a\":[1,{\"k\":\"v\"},[2],\"t\"]}").toMap();

        assertEquals("x", map.get("s"));
        // toMap turns nested objects into Maps and arrays into Lists, also inside arrays, giving
        // [1, {k=v}, [2], t] below.
        assertEquals(Map.of("k", "v"), map.get("o"));
        assertEquals("[1, {k=v}, [2], t]", map.get("a").toString());
        assertTrue(map.get("a") instanceof List);
    }
}
