/*
 * Inline image tag: it has no closing tag, ends at its own '>', and its span is a RemoteImageSpan.
 */
package com.quarerex.majordomo.html;

public class ImageTag extends BaseTag {

	@Override
	public Object createSpan() {
		return new RemoteImageSpan(this);
	}

	@Override
	public boolean hasClosingTag() {
		return false;
	}

	@Override
	public char[] getClosingTag() {
		return null;
	}

}
