/*
 * Feeds the result ListView from SearchResult objects that the fragment adds. Each row shows three
 * things: the result name with the query highlighted in a short snippet, the humanized field path,
 * and the module title with its type. Recycled rows keep their views in a ResultViewHolder tag, so
 * a row is inflated only when it is first created. It reads the fragment's query and
 * humanizeFieldName while binding, so it relies on that fragment.
 */
package com.quarerex.majordomo.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.indexing.search.SearchResult;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.ViewStyler;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ResultsAdapter extends BaseAdapter {
	/**
	 * Character budget for a snippet: the matched word's length is taken off and the rest is split
	 * between the text before and after it.
	 */
	private static final int SNIPPET_WIDTH = 40;
	ArrayList results = new ArrayList();
	final SearchResultsFragment fragment;
	
	
	public ResultsAdapter(SearchResultsFragment searchResultsFragment) {
		fragment = searchResultsFragment;
		
	}
	
	private int indexOfWholeWord(String pattern,String source){
		// Pattern.quote makes regex characters in the query match literally, and the surrounding
		// \b anchors accept only whole-word hits; the result is the first hit's start, or -1.
		Pattern p = Pattern.compile("\\b" + Pattern.quote(pattern) + "\\b");
		Matcher m = p.matcher(source);
		if(m.find()){
			return m.start();
		}else{
			return -1;
		}
	}
	
	private Spanned buildHighlight(SearchResult result, String query) {
		String source = result.getName();
		
		// Both strings are lowercased so matching ignores case, while the highlighted word at the
		// end is cut from the original name and keeps its case.
		int occurrancePosition = indexOfWholeWord(query.toLowerCase(),source.toLowerCase());

		String pre = "";
		String highlight = "";
		String post = "";
		
		// With no whole-word hit, the full name is returned as parsed HTML with no snippet.
		if(occurrancePosition == - 1){
			return Html.fromHtml(source);
		}
		
		int wordLenght = query.length();
		int postLenght = source.length() - (occurrancePosition + wordLenght);
		int snippetRoom = 0;
		
		// Example: name of 100 chars, match at 50, query of 6 chars: room is 34, startIndex is
		// 50-17=33, so pre keeps 17 chars. A match at 5 gives startIndex -12, the throw is
		// swallowed, and pre stays the full 5-char prefix.
		try{ 
			pre = source.substring(0, occurrancePosition);
			snippetRoom = SNIPPET_WIDTH - wordLenght;
			int startIndex = pre.length() - (snippetRoom / 2);
			pre = (String) pre.subSequence(startIndex, pre.length());
		}catch(IndexOutOfBoundsException e){
		}
		
		try {
			post = source.substring(wordLenght + occurrancePosition,source.length());
			// Trailing text gets whatever room the prefix left: in the example 34-17=17 chars. If
			// less text remains, the throw leaves post as the whole remainder.
			int endIndex = snippetRoom - pre.length();
			post = (String) post.subSequence(0, endIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		
		highlight = "<font color=#d3d3d3>" + pre + "</font> " + "<font color=#000000>" + source.substring(occurrancePosition , occurrancePosition + wordLenght) + "</font> " + "<font color=#d3d3d3>" + post + "</font>";
		
		// The ellipsis marks a cut tail: in the example 17 shown chars against 44 remaining adds
		// it.
		if(post.length() < postLenght){
			highlight += "<font color=#d3d3d3>...</font>";
		}
		
		return Html.fromHtml(highlight);
	}

	public SearchResult getResult(int position) {
		return (SearchResult) results.get(position);
	}

	public void clear() {
		results.clear();
	}
		
	public void add(SearchResult result){
		results.add(result);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return getResult(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        
        ResultViewHolder viewHolder = null;
        
        // A new row is inflated and its holder filled only when no recycled view is passed in.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) AppSession.getInstance().getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            rowView = inflater.inflate(R.layout.in_app_search_result_row_layout,
                    parent, false);
            viewHolder = new ResultViewHolder();
            viewHolder.parentText = (TextView) rowView.findViewById(R.id.parentTextView);
            viewHolder.pathText = (TextView) rowView.findViewById(R.id.pathTextView);
            viewHolder.resultText = (TextView) rowView.findViewById(R.id.resultTextView);
            
            rowView.setTag(viewHolder);
        }else{
        	viewHolder = (ResultViewHolder) rowView.getTag();
        }

        // fill data
        SearchResult result = (SearchResult) results.get(position);
		
		// The query is read from the fragment at bind time, so a changed query affects rows drawn
		// afterwards.
		viewHolder.resultText.setText(buildHighlight(result, fragment.query));
		
		// The result's value is a dotted field path, shown through the fragment's label lookup.
		String humanizedFieldName = fragment.humanizeFieldName(result.getValue());
		viewHolder.pathText.setText(humanizedFieldName);
		
		String moduleTitle = AppConfig.getModuleTitle(result.getId());
		String moduleTypeName = AppConfig.getModuleType(result.getId());
		// The humanized type is appended in parentheses only when AppConfig gives a non-empty type
		// name.
		if(!moduleTypeName.isEmpty()){
			String humanizedType = ModuleFactory.getInstance().getTitle(moduleTypeName);
			
			moduleTitle += " (" + humanizedType  + ")";
		}
		viewHolder.parentText.setText(moduleTitle);
		// Styles are applied on every bind, so recycled rows pick up the current session style;
		// resultText gets 1.5 where the other two get 1.
		ViewStyler.applyTextStyle(viewHolder.pathText, AppSession.getInstance().getStyle(), 1,Typeface.NORMAL);
		ViewStyler.applyTextStyle(viewHolder.parentText, AppSession.getInstance().getStyle(), 1,Typeface.NORMAL);
		ViewStyler.applyTextStyle(viewHolder.resultText, AppSession.getInstance().getStyle(), 1.5,Typeface.NORMAL);
		

		return rowView;
	}
	

}
