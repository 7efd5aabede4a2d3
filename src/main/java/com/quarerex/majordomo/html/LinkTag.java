/*
 * Link tag closed by "</a>". getText exposes the collected opening-tag text, which LinkSpan
 * searches for the href.
 */
package com.quarerex.majordomo.html;

public class LinkTag extends BaseTag {

	final String getText() {
		return data;
	}

	@Override
	public Object createSpan() {
		return new LinkSpan(this);
	}

	@Override
	public boolean hasClosingTag() {
		return true;
	}

	@Override
	public char[] getClosingTag() {
		return "</a>".toCharArray();
	}

}
