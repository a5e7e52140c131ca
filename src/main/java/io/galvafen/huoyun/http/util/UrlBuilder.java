/*
 * Builds a URL in one mutable string by adding path segments and URL-encoded query parameters to a
 * base URL. Each append returns the builder so calls chain, and build() returns the current text.
 */
package io.galvafen.huoyun.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 
*   url构建工具
*/
public class UrlBuilder {
    
	private String mURL;
	private String mEncoding = "UTF-8";
	
	public UrlBuilder(String baseURL) {
		mURL = baseURL;
	}
	public UrlBuilder(String baseURL, String encoding) {
		this(baseURL);
		mEncoding = encoding;
	}
	
	/**
	 * Specifies a parameter whose value needs be escaped.
	 * 
	 * @param name
	 * @param value
	 */
	public UrlBuilder append(String name, String value) {
		try {
			if (mURL.contains("?") == false) {
				mURL += "?";
			} else {
				if (lastChar() != '?' && lastChar() != '&') {
					mURL += "&";
				}
			}
	
			mURL += URLEncoder.encode(name, mEncoding);
			mURL += "=";
	
			// A null value yields "name=" with nothing after it.
			if (value != null) {
				mURL += URLEncoder.encode(value, mEncoding);
			}
			return this;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding not supported: " + mEncoding, e);
		}
	}
	
	public UrlBuilder append(String value) {
		if (lastChar() != '/') {
			mURL += "/";
		}
		mURL += value;
		return this;
	}
	public UrlBuilder replace(String src,String targetString) {
		// src is treated as a regular expression, and in targetString the characters $ and \ are
		// special.
		mURL = mURL.replaceAll(src, targetString);
		return this;
	}

	public String build() {
		return mURL.toString();
	}
	
	/**
	 * Throws StringIndexOutOfBoundsException on an empty URL.
	 */
	public char lastChar() {
		return mURL.charAt(mURL.length() - 1);
	}
	
	@Override
	public String toString() {
		return build();
	}
}
