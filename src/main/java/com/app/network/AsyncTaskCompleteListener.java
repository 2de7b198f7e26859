/*
 * Generic single-method callback: T fixes the result type, and serviceNumber lets one listener
 * tell its requests apart.
 */
package com.app.network;

/**
 * Receives the result of a GetDataFromServer request, with the service number the request was
 * created with.
 */
public interface AsyncTaskCompleteListener<T> {
	void onTaskComplete(T result, int serviceNumber);
}
