package com.dranoto.gkf.uc.util;

public interface ProgressCallback {
	/** Called with the number of bytes just copied or read. */
	void onProgress(int length);
}
