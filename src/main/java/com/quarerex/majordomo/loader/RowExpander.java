package com.quarerex.majordomo.loader;

import com.quarerex.majordomo.loader.parser.Parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RowExpander 
{
  private Parser parser = null;
  private ArrayList indexes = null;
  
  public RowExpander(Parser parser, ArrayList indexes) 
  {
    this.parser = parser;
    this.indexes = indexes;
  }
  
  
  /**
   * Add the current index to the onTap data so it can be used as a path for the data
   * @param index
   * @param rowData
   */
  private void addPreviousIndex(int index, JSONObject rowData) 
  {
    try 
    {
      JSONObject onTapData = rowData.getJSONObject("onTap");
      String module = onTapData.getString("module");
      JSONArray currentIndexes = new JSONArray();
      
      for (int i = 0; i < indexes.size(); i++) {
        currentIndexes.put(indexes.get(i));
      }
      
      // Add the current index to the list of indexes for the module expansion
      currentIndexes.put(index);
      
      // The previous indexes are the model indexes plus this row number, for example [2] and row 3
      // give [2,3]. Rows without onTap.module are skipped.
      onTapData.put("ontap-previous-indexes", currentIndexes);
      
    }
    catch (JSONException e) {}
  }
  
  
  /**
   * Returns true if a dataModel with a rowCount is present in the object specified.
   * @param current
   * @return true if the object has a row model
   */
  public static boolean hasRowModel(JSONObject current) 
  {
    // True only when options.dataModel.rowCount exists.
    return current != null &&
           current.has("options") &&
           current.optJSONObject("options").has("dataModel") &&
           current.optJSONObject("options").optJSONObject("dataModel").has("rowCount");
  }
  
  
  /**
   * Returns the number of rows found for the given path
   * @param path
   */
  private int parseIndex(String path) 
  {
    return this.parser.selectCount(path);
    
  }
  
  /**
   * Compute the number of rows in the array at the path specified
   * @param path
   */
  public int computeRowCount(String path) 
  {
    path = com.quarerex.majordomo.net.DataMapper.fillIndexes(path, this.indexes);
    // Drops two characters from each end of the filled template, so a 9-character value keeps
    // characters 2 to 6.
    path = path.substring(2, path.length() - 2);
    return parseIndex(path);
  }  
  
  
  /**
   * Evaluate a String and replace all the [] placeholders in the string with the
   * next available model index, or with numIndex when there are not enough
   * model indexes. The string is returned unchanged if no placeholders are found.
   * @param data
   * @param numIndex
   */
  public String replaceIndexes(String data, int numIndex) 
  {
    String result = "";
    String holder = "";
    int pos = 0;
    int offset = 1;
    int iterator = 0;
    int lastMatch = 0;
    
    Pattern p = (Pattern.compile("\\[\\]", Pattern.DOTALL));
    Matcher matcher = p.matcher(data);
    
    while (matcher.find()) 
    {
      pos = matcher.start();
      // holder keeps the "[", and lastMatch then points at the "]". For example "a[]b" with no
      // model indexes and numIndex 2 gives "a[2]b".
      holder = data.substring(lastMatch, pos + 1);
      
      result += holder;
      
      // Model indexes are used first, in order, and numIndex fills any placeholders after them.
      if (iterator < indexes.size())
      {
        // Replace with model index
        result += Integer.toString(((Integer) indexes.get(iterator++)));
      }
      else 
      {
        // Replace with repeat index
        result += Integer.toString(numIndex);
      }
      
      lastMatch = matcher.end() - offset; // continue from the closing bracket

    }
    
    // A match always leaves lastMatch at 1 or more, so 0 means no placeholder was found and the
    // data is returned unchanged.
    if (lastMatch != 0) 
    {
      holder = data.substring(lastMatch, data.length());
      result += holder;
    }
    else {
      result = data;
    }
    
    return result;
  }
  
  
  public void expandArray(JSONArray array, int numIndex) 
  {
    Object current = null;
    
    for (int i = 0; i < array.length(); i++) {
      try 
      {
        current = array.get(i);
        
        if (current instanceof JSONObject) {
          expandObject((JSONObject) current, numIndex);
        }
        else if (current instanceof JSONArray) {
          expandArray((JSONArray) current, numIndex);
        }
        
      }
      catch (JSONException e) {}
      
    }
  }

  
  /**
   * Evaluate a JSONObjects properties at all levels and replace the values
   * of the expressions involving array indexes. All the
   * attributes in the object are evaluated and replaced
   * if it matches the replacement pattern.
   * @param row
   * @param currentIndex
   */
  public void expandObject(JSONObject row, int currentIndex) 
  {
    Object val = null;
    
    for (Iterator iter = row.keys(); iter.hasNext();) 
    {
      String key = (String) iter.next();
      
      try {
        val = row.get(key);
        
        if (val instanceof String) {
          String newVal = replaceIndexes( (String) val, currentIndex);
          row.put(key, newVal);
          
        }
        else if (val instanceof JSONObject) {
          expandObject((JSONObject) val, currentIndex);
        }
        else if (val instanceof JSONArray) {
          expandArray((JSONArray) val, currentIndex);
        }
        
      }
      catch (JSONException jsone) {}
      
    }
    
  }

/**
 * Returns the collection of row replacing the row in the same context
 * removing the options tag so it's not re-expanded
 * 
 * @param dataRow
 * @return the collection of row replacing the row in the same context
 * removing the options tag so it's not re-expanded

 */
public ArrayList expand(JSONObject dataRow) 
{
    int num = -1;
    ArrayList result = new ArrayList();
  try 
  {
    if ( RowExpander.hasRowModel(dataRow) ) {
                num = computeRowCount(dataRow.optJSONObject("options").optJSONObject("dataModel").optString("rowCount"));
      
      // A zero or negative count returns an empty list, and mapObject then puts an empty object in
      // place of the model.
      if (num <= 0) {
        return result;
      }
      else {
        
        // Remove the options block to avoid double expansion
        dataRow.remove("options");
        
        // Add the first row
        JSONObject first = new JSONObject(dataRow.toString());
        // Row numbers start at 1 and run up to num inclusive.
        addPreviousIndex(1, first);
        expandObject(first, 1);
        result.add(first);
        
        for (int i = 2; i <= num; i++) 
        {
            JSONObject nextRow = new JSONObject(dataRow.toString());
            expandObject(nextRow, i);
            addPreviousIndex(i, nextRow);
          result.add(nextRow);
        }
      }
    }
    
  }
  catch (JSONException jsone) {}
  
  // When there is no row model or a JSON error occurs, the original row is returned on its own.
  if (result.size() == 0) {
    result.add(dataRow);
  }
  
  return result;
}
  
}
