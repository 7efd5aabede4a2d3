/*
 * Describes one module's data source: a required id, plus an optional URL and a data format.
 * ModuleStore fills the URL and format through the protected setters.
 */
package com.quarerex.majordomo.loader.store;

import com.quarerex.majordomo.net.DataFormat;
import com.quarerex.majordomo.net.DataMapper;

public class ModuleSource {
	
	String url = null;
	String id = null;
	/**
	 * Stays UNKNOWN until a format string is parsed. setFormat ignores null, so a null string
	 * keeps the current value.
	 */
	DataFormat format = DataFormat.UNKNOWN;

	public ModuleSource(String id) {
		this.id = id;
	}
	
    public ModuleSource(String url, String format, String id) {
        this.url = url;
        this.id = id;
        this.format = DataMapper.parseFormat(format);
    }

	protected void setFormat(String format) {
		if (null != format) {
			this.format = DataMapper.parseFormat(format);
		}
	}

	/**
	 * Checks only for null, so an empty URL counts as present. ModuleStore relies on
	 * WebUtils.isValidUrl to judge whether the URL is usable.
	 */
	public boolean hasUrl() {
	    return (null != url);
	}
	
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	protected void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the format
	 */
	public DataFormat getFormat() {
		return format;
	}

}
