/*
 * Unit tests for JSONArray: parsing from text, building with put, and typed element reads. Strict
 * getters must throw JSONException on an out-of-range index or a value of the wrong type. Opt
 * getters instead return null, or the element's text.
 */
package org.elneren.json;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JSONArrayTest
{
    @Test
    void parsesArrayTextAndRejectsOtherText() throws JSONException
    {
        assertEquals(2, new JSONArray("[1,\"a\"]").length());

        assertThrows(JSONException.class, () -> new JSONArray("[broken"));
        // Object text is rejected: the array parser needs the text to be an array.
        assertThrows(JSONException.class, () -> new JSONArray("{\"k\":1}"));
        assertThrows(JSONException.class, () -> new JSONArray(""));
    }

    @Test
    void buildsArray() throws JSONException
    {
        JSONArray array = new JSONArray();
        array.put(new JSONObject("{\"k\":1}"));
        array.put("a");

        assertEquals(2, array.length());
        assertEquals("[{\"k\":1},\"a\"]", array.toString());
    }

    @Test
    void readsElements() throws JSONException
    {
        JSONArray array = new JSONArray("[{\"k\":1},7,\"s\"]");

        assertEquals(1, array.getJSONObject(0).getInt("k"));
        assertEquals(1, array.optJSONObject(0).getInt("k"));
        assertNull(array.optJSONObject(1));
        assertEquals(7, array.getInt(1));
        assertEquals("s", array.getString(2));
        assertEquals("s", array.optString(2));
        // optString on a nested object yields its compact JSON text, not an error.
        assertEquals("{\"k\":1}", array.optString(0));
    }

    @Test
    void elementReadsOutOfRangeOrOfWrongType() throws JSONException
    {
        JSONArray array = new JSONArray("[{\"k\":1},\"s\"]");

        assertThrows(JSONException.class, () -> array.getJSONObject(2));
        assertThrows(JSONException.class, () -> array.getJSONObject(1));
        assertThrows(JSONException.class, () -> array.getInt(2));
        assertThrows(JSONException.class, () -> array.getInt(1));
        // getString does not turn an object element into text, unlike optString above.
        assertThrows(JSONException.class, () -> array.getString(0));
    }
}
