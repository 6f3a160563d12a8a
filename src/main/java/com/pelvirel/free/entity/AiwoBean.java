/*
 * Abstract base for beans that fill their fields from a JSONObject.
 */
package com.pelvirel.free.entity;

import org.json.JSONObject;

public abstract  class AiwoBean {
	
	public abstract void setJson(JSONObject json)throws Exception;

}
