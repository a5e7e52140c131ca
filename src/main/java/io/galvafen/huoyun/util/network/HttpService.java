/*
 * Contract for sending HTTP requests: GET, POST and PUT with map parameters, POST with a JSON
 * body, and GET with a timeout, each reporting to the given listener. Headers can also be added
 * and read back as a map.
 */
package io.galvafen.huoyun.util.network;

import java.util.Map;

import org.json.JSONObject;

public interface HttpService {
	
	public void doPost(String url, Map<String, Object> map,HttpListener<?> handler);
	public void doGet(String url, Map<String, Object> map,HttpListener<?> handler);
	public void doGet(String url, Map<String, Object> map,HttpListener<?> handler,int timeout);
	public void doPost(String url, JSONObject params,HttpListener<?> handler);
	public void doPut(String url, Map<String, Object> map,HttpListener<?> handler);
	public void addHeader(String key, String value);
	public Map<String, String> getHeaderMap();
	
}
