package com.quarerex.majordomo.loader;

import com.quarerex.majordomo.net.DataFormat;
import com.quarerex.majordomo.loader.parser.Parser;
import com.quarerex.majordomo.loader.parser.ParserFactory;
import com.quarerex.majordomo.loader.template.TemplateSplitter;
import com.quarerex.majordomo.support.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DataMapper class evaluates the data stored in JSONObject of the schema
 * and applies the value specified by the path expression
 */
public class DataMapper 
{
	private final static String TAG = DataMapper.class.getSimpleName();
	/**
	 * The json is mapped in place.
	 */
	private JSONObject json;
	private Parser parser = null;
	private ArrayList indexes = new ArrayList();

	/**
	 * Create an instance of the DataMapper
	 * @param json
	 * @param dataType
	 */
	public DataMapper(JSONObject json, DataFormat dataType) 
	{
		this.json = json;
		// The two-argument form leaves parser null, so no response data is available for lookups.
		readIndexes();
		
	}
	
	/**
	 * Create an instance of the DataMapper
	 * @param json
	 * @param data
	 * @param dataType
	 */
	public DataMapper(JSONObject json, String data, DataFormat dataType) 
	{
		this.json = json;
		// The parser is built from the raw response in the given format.
		this.parser = ParserFactory.create(dataType, data);
		readIndexes();
		
	}
	
	/**
	 * @return whether the response given could be read in its format
	 */
	public boolean hasData()
	{
		return parser != null && parser.isLoaded();
	}

	public ArrayList getIndexes()
	{
	 return this.indexes;	
	}
	
	/**
   * Returns a collection of expanded rows to be used in place of the object
   * @param object
   * @return Collection of expanded rows to replace object
   */
  private ArrayList expandRows(JSONObject object) 
  {
    return new RowExpander(this.parser, this.indexes).expand(object);
  }
	
  /**
   * Map all the elements in the array
   * @param array
   */
  private void mapArray(JSONArray array) {
    Object current = null;

    for (int i = 0; i < array.length(); i++) {
      current = array.opt(i);
      
      if (current instanceof JSONObject) {
        mapObject(array, (JSONObject) current);
      }
    }

  }

  /**
   * Apply the data value to the object. All the
   * string attributes in the object are mapped, objects and arrays are
   * processed recursively.
   * Objects with a row model are expanded into the parent array.
   * @param parentArray
   * @param json
   */
  private void mapObject(final JSONArray parentArray, final JSONObject json) 
  {
    Object val = null;
    
    if (RowExpander.hasRowModel(json)) {
      // Rows are written over the parent array from the model's index. Entries past the number of
      // rows keep their old values.
      ArrayList records = expandRows(json);
      
      // Without a parent array, a row model is left as it is.
      if (parentArray != null) {
        try {
          
          int start = 0;
          while (start < parentArray.length() && parentArray.opt(start) != json) {
            start++;
          }
          int index = 0;
          for (; index < records.size(); index++) {
            // For example, a parent [model, x] with 3 rows becomes [r1, r2, r3], and x is
            // overwritten.
            parentArray.put(start + index, records.get(index));
          }
          
          if (records.size() == 0) {
            // With no rows, the model is replaced by an empty object so it is not expanded again.
            parentArray.put(start, new JSONObject());
          }
          
        } catch (JSONException e) {
        }
        
        // The whole parent array is mapped again. Expanded rows no longer hold "options", so they
        // are not re-expanded.
        mapArray(parentArray);
      }
    }
    else {
    
      for (Iterator iter = json.keys(); iter.hasNext();) {
        String key = (String) iter.next();
  
        try {
  
          val = json.get(key);
  
          if (val instanceof String) {
            // Replacing the value of an existing key does not change the key set being iterated.
            json.put(key, mapString((String) val));
          }
          else if (val instanceof JSONObject) {
            mapObject(null, (JSONObject) val);
          }
          else if (val instanceof JSONArray) {
            mapArray((JSONArray) val);
          }
  
        }
        catch (JSONException jsone) {
  
        }
  
      }
    }

  }

	/**
	 * Parse the string and map all the instruction segments 
	 * found to it's corresponding data in the json DataMapper contained
	 * @param value
	 * @return mapped string
	 */
	private String mapString(String value) 
	{
    String result = "";
    
	    if (value != null)
	    {
	      TemplateSplitter splitter = new TemplateSplitter(value);
	      String snippet = "";
	      
	      // Literal segments are copied as they are. Instruction segments are replaced by the
	      // value at their path after the model indexes are filled in.
	      for (int i = 0 ; i < splitter.getSegmentCount(); i++)
	      {
	        if (splitter.isInstruction(i))
	        {
	          snippet = splitter.getSegmentText(i);

	          String key = com.quarerex.majordomo.net.DataMapper.fillIndexes(snippet, this.indexes);
	          snippet = resolveValue(key);
	          
	        }
	        else
	        {
	          snippet = splitter.getSegmentText(i);
	        }
	        result += snippet;	        
	      }
	    }

    return result;
	}

	/**
	 * Apply the data values to the json DataMapper. All the
	 * string values are mapped, child elements and arrays are
	 * processed recursively.
	 * 
	 * 
	 */
	public void mapAll() 
	{

		Object val = null;
		
		for (Iterator iter = this.json.keys(); iter.hasNext();) 
		{
			String key = (String) iter.next();
			
			try 
			{
				val = this.json.get(key);
				
				if (val instanceof String)
				{
					String result = mapString((String) val);
					this.json.put(key, result);
				}
				else if (val instanceof JSONObject)
				{
					mapObject(null, (JSONObject)val);
				}
				else if (val instanceof JSONArray)
				{
					mapArray((JSONArray) val);
				}

			}
			catch (JSONException jsone) 
			{

			}

		}
		
		Logger.debug(TAG, "test");
	}

	/**
	 * Query the parser for the current path expression
	 * @param path
	 * @return the text found at the path
	 */
	private String resolveValue(String path) 
	{
		// Without response data (the two-argument form) a path finds nothing.
		return parser == null ? "" : parser.selectText(path);
	}

	/**
	 * Parse the dataMapperIndexes values
	 */
	private void readIndexes()
	{
		JSONObject options = this.json;
		
		try 
		{
			if (options != null)
			{
			// A missing "onTapData" or "data-mapper-indexes" throws, the exception is swallowed,
			// and indexes stays empty.
			JSONObject onTap = this.json.getJSONObject("onTapData");
			JSONArray data = onTap.getJSONArray("data-mapper-indexes");
			
			for (int i = 0 ; i < data.length(); i++)
			{
				int index = data.getInt(i);
				indexes.add(index);	
			}
			
			}

		}
		catch (JSONException e) 
		{

		}
	}
	
}
