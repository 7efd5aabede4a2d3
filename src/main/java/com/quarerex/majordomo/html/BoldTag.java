/*
 * Bold tag: a bold StyleSpan over its range, closed by "</b>".
 */
package com.quarerex.majordomo.html;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class BoldTag extends BaseTag {

	@Override
	public Object createSpan() {
		return new StyleSpan(Typeface.BOLD);
	}
	
	@Override
	public boolean hasClosingTag() {
		return true;
	}

	@Override
	public char[] getClosingTag() {
		return "</b>".toCharArray();
	}
	

}
