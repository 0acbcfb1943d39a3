/*
 * Builds a small source record holding an id, a quality level and a download status from a JSON
 * object, keeping "" for any key that is missing or JSON null.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Source implements Serializable
{
  public String downloadStatus = "";
  public String qualityLevel = "";
  public String sourceId = "";

  public static Source fromJson(JSONObject jsonObject)
  {
    if (jsonObject != null)
    {
      Source source = new Source();
      try
      {
        // A field is only assigned when its key is present, so a JSONException on an earlier key
        // leaves the later fields at "" in the returned object.
        if (!jsonObject.isNull("sourceId"))
          source.sourceId = jsonObject.getString("sourceId");
        if (!jsonObject.isNull("qualityLevel"))
          source.qualityLevel = jsonObject.getString("qualityLevel");
        if (!jsonObject.isNull("downloadStatus"))
          source.downloadStatus = jsonObject.getString("downloadStatus");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      return source;
    }
    return null;
  }
}
