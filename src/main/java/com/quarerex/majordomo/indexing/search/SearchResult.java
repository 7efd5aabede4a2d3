/*
 * One search match, with an id, a name and a value.
 */
package com.quarerex.majordomo.indexing.search;

public class SearchResult {
	private long id;
	private String name;
	private String value;
	
	public SearchResult(long id, String name, String value){
		setId(id);
		setName(name);
		setValue(value);
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * FieldSearcher looks up weights by this value, and a value with no weight sorts as 0.
	 */
	public String getValue() {
		return value;
	}
}
