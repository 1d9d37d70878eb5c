package com.dranoto.gkf.uc.util;

import java.io.ByteArrayOutputStream;

/** Collects a response body as it is written; toByteArray() gives it whole. */
public class ByteBuffer extends ByteArrayOutputStream {
}
