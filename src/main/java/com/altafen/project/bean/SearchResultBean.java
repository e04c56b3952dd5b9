/*
 * Holds one search result row with name, id, market price and type, and no response wrapper.
 */
package com.altafen.project.bean;

public class SearchResultBean {
	public String name;
	public String id;
	public String marketPrice;
	public String type;
}
