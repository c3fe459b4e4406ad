/*
 * Checked exception carrying a message and, optionally, the underlying cause of failure.
 */
package org.elneren.json;

public class JSONException extends Exception
{
    public JSONException(String message)
    {
        super(message);
    }

    public JSONException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
