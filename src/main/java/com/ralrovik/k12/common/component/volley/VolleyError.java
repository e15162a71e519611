/*
 * Checked exception for request failures, offering the four standard Exception constructor forms.
 */
package com.ralrovik.k12.common.component.volley;

public class VolleyError extends Exception {

	public VolleyError() {
		super();
	}

	public VolleyError(String error){
		super(error);
	}

	public VolleyError(String error , Throwable throwable){
		super(error, throwable);
	}

	public VolleyError(Throwable throwable){
		super(throwable);
	}

}
