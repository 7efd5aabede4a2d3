/*
 * Underline tag, matched by "<u>" or "<u ": an UnderlineSpan over its range, closed by "</u>".
 */
package com.quarerex.majordomo.html;

import android.text.style.UnderlineSpan;

public class UnderlineTag extends BaseTag {

	@Override
	public Object createSpan() {
		return new UnderlineSpan();
	}

	@Override
	public boolean hasClosingTag() {
		return true;
	}

	@Override
	public char[] getClosingTag() {
		return "</u>".toCharArray();
	}	

}
