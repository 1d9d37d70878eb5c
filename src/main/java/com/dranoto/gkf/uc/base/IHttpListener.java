package com.dranoto.gkf.uc.base;

public interface IHttpListener {
	/** success is false, with a null result, when the request failed or its response did not parse. */
	void response(boolean success, IPR result, String message);
}
