package com.dranoto.gkf.uc.protocol;

import java.util.Map;

/** One entry of a response: content holds the request id and the entry's text. */
public class ResponseEntry {
	public Map.Entry<Integer, String> content;
}
