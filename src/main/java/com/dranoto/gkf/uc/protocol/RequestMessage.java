/*
 * A request's id; ResponseParser keeps only entries of added ids.
 */
package com.dranoto.gkf.uc.protocol;

public class RequestMessage {
	public final int requestId;

	public RequestMessage(int requestId) {
		this.requestId = requestId;
	}
}
