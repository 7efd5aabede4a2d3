/*
 * The contract HtmlParser relies on for each recognized tag: start and stop text offsets, the
 * collected opening text, the closing marker and a span factory.
 */
package com.quarerex.majordomo.html;

public interface Tag {
	public int getStart();
	public void appendChar(char c);
	public void setStart(int start);
	public int getStop();
	public void setStop(int stop);
	abstract Object createSpan();
	public boolean hasClosingTag();
	public char[] getClosingTag();

}
