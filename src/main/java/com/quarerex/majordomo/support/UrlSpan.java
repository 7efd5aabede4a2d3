/*
 * Clickable text span that holds a URL; subclasses supply onClick and read the URL through getUrl.
 */
package com.quarerex.majordomo.support;

import android.text.style.ClickableSpan;

public abstract class UrlSpan extends ClickableSpan {
	private String url;
	
	public UrlSpan(String url){
		this.url = url;
	}
	
	public String getUrl(){
		return url;
	}

}
