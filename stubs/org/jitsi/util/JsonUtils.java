// Stand-in for org.jitsi.util.JsonUtils, outside code of the library's maker:
// only the one method that JSONObject and JSONArray call, written from its callers.
package org.jitsi.util;

import com.google.gson.JsonElement;

public class JsonUtils
{
    public static String getAsString(JsonElement element)
    {
        // A primitive gives its plain text (a string without its quotes);
        // an object, an array or JSON null gives its JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
