package com.dranoto.gkf.uc.base;

/** The result of a request, as handed to an IHttpListener. */
public class IPR {
	public final String value;

	public IPR(String value) {
		this.value = value;
	}
}
