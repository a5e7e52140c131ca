/*
 * Callbacks for one request: start, finish, typed result, failure, and raw response.
 */
package io.galvafen.huoyun.util.network;

public interface HttpListener<T> {
	
	public void onStart();
	public void onFinish();
	public void onSuccess(T msg);
	public void onFailure(String error, Throwable e);
	public void handleResponse(String response);
	
}
