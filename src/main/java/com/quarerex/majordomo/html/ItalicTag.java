/*
 * Italic tag: an italic StyleSpan over its range, closed by "</i>".
 */
package com.quarerex.majordomo.html;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class ItalicTag extends BaseTag {

	@Override
	public Object createSpan() {
		return new StyleSpan(Typeface.ITALIC);
	}

	@Override
	public boolean hasClosingTag() {
		return true;
	}

	@Override
	public char[] getClosingTag() {
		return "</i>".toCharArray();
	}

}
