package com.dranoto.gkf.uc.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses a decrypted response body: entries to its end, each a request id (readInt) and a text
 * (readUTF). Only entries of added requests are kept.
 */
public class ResponseParser {
	private final Map<Integer, RequestMessage> requests = new HashMap<Integer, RequestMessage>();

	public void addRequest(int requestId, RequestMessage request) {
		requests.put(requestId, request);
	}

	/** Throws an IOException when the body ends inside an entry. */
	public ResponseMessage parse(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		ResponseMessage ret = new ResponseMessage();
		while (0 < in.available()) {
			int requestId = in.readInt();
			String text = in.readUTF();
			if (requests.containsKey(requestId)) {
				ResponseEntry entry = new ResponseEntry();
				entry.content = new AbstractMap.SimpleEntry<Integer, String>(requestId, text);
				ret.entries.put(requestId, entry);
			}
		}
		return ret;
	}
}
