package com.dranoto.gkf.uc.util;

/** The body encoding of the protocol: each byte XOR the key's low byte. */
public class Crypto {
	public static byte[] decrypt(byte[] data, int key) {
		byte[] ret = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			ret[i] = (byte) (data[i] ^ key);
		}
		return ret;
	}
}
