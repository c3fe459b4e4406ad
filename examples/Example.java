/*
 * Parses a JSON object from the first command-line argument and prints each key with its value as
 * text. It then builds a new object holding a name, a number and an array, and prints it. A parse
 * failure prints the exception message.
 */
import org.elneren.json.JSONArray;
import org.elneren.json.JSONException;
import org.elneren.json.JSONObject;

public class Example
{
    public static void main(String[] args)
    {
        try
        {
            // Needs at least one argument; with none, indexing args throws an exception the catch
            // below does not handle.
            JSONObject parsed = new JSONObject(args[0]);

            for(String key : parsed.keys())
            {
                System.out.println(key + " = " + parsed.optString(key));
            }

            JSONArray tags = new JSONArray();
            tags.put("json");
            tags.put("gson");

            JSONObject built = new JSONObject();
            built.put("name", "Example");
            built.put("version", 1);
            built.put("tags", tags);
            System.out.println(built);
        }
        catch (JSONException ex)
        {
            System.out.println(ex.getMessage());
        }
    }
}
