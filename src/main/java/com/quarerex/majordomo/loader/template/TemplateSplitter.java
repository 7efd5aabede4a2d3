package com.quarerex.majordomo.loader.template;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateSplitter {

	private ArrayList<TemplateSegment> segments = new ArrayList<TemplateSegment>();
	
	public TemplateSplitter(String input) {
		// Sanitize input
		if (null != input) {
			split(input);
		}
	}

	/**
	 * Breaks the input into plain-text and instruction segments in order. For "a<?x?>b" this gives
	 * "a", instruction "x", then "b". Empty text between tags is skipped.
	 */
	private void split(String input) {
	  	int lastMatchEnds = 0;
		// A reluctant match with DOTALL stops each instruction at the nearest "?>", even across
		// lines.
		Pattern p = Pattern.compile("<\\?(.+?)\\?>", Pattern.DOTALL);
		Matcher m = p.matcher(input);
		while (m.find()) {
			// Adds the matched tag
			String currentMatch = m.group(1);
			// Leaves any text between tags in another token
		  	String leftoverToken = input.substring(lastMatchEnds, m.start());
			if (!leftoverToken.isEmpty()) {
				TemplateSegment segment = new TemplateSegment(leftoverToken, false);
				segments.add(segment);
			}
			// Adds the matched tag to the token list
			TemplateSegment instructionSegment = new TemplateSegment(currentMatch, true);
			segments.add(instructionSegment);

			lastMatchEnds = m.end();
		}

		// If no match ended past position 0, the loop didn't find any matches
	  	if (0 != lastMatchEnds) {
		  	// Adds the trailing piece of text that was left after the input finished
		  	String leftoverToken = input.substring(lastMatchEnds, input.length());
			if (!leftoverToken.isEmpty()) {
				TemplateSegment segment = new TemplateSegment(leftoverToken, false);
				segments.add(segment);
			}
	  	} else {
	  		// With no tags at all, the whole input, even an empty string, becomes a single text
	  		// segment.
	  		TemplateSegment segment = new TemplateSegment(input, false);
			segments.add(segment);
	  	}
	}

	public int getSegmentCount() {
		return segments.size();
	}

	/**
	 * Indexes out of range return "" for text and false for isInstruction, never an exception.
	 */
	public String getSegmentText(int location) {
		String segment = "";
		if (location >= 0 && location < segments.size()) {
			segment = segments.get(location).getText();
		}
		return segment;
	}

	public boolean isInstruction(int location) {
		return location >= 0 && location < segments.size() && segments.get(location).isInstruction();
	}

}
