package com.dranoto.gkf.uc.protocol;

import java.util.HashMap;
import java.util.Map;

public class ResponseMessage {
	final Map<Integer, ResponseEntry> entries = new HashMap<Integer, ResponseEntry>();

	/** The entry for requestId, or null when the response has none. */
	public ResponseEntry getEntry(int requestId) {
		return entries.get(requestId);
	}
}
