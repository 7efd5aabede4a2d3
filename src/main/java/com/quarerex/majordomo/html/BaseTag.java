/*
 * Holds one parsed tag's start and stop offsets in the output text and the characters of its
 * opening tag.
 */
package com.quarerex.majordomo.html;

public abstract class BaseTag implements Tag {

	public BaseTag()
	{
		this.data = "";
	}
	
	int start;
	int stop;
	String data;
	
	public int getStart() {
		return start;
	}
	public void appendChar(char c) {
		// Characters are kept only while stop is still 0.
		if ( this.stop == 0 )
			this.data += c;
		
	}
	public void setStart(int start) {
		this.start = start;		
	}
	public int getStop() {
		return stop;
	}
	public void setStop(int stop) {
		this.stop = stop;
	}
	public String toString()
	{
		return "start: " + this.start + " stop: " + this.stop + " data: " + this.data;
	}	
	
}
