/*
 * Receives an HTTP response into responseBuffer, and on a task state change decrypts and parses it
 * and reports the outcome to listener. requestId ties this request to its entry in the parsed
 * response, so listener and requestId must be set before the task ends. Static helpers back this
 * work: md5Hex gives an uppercase hex digest, copyStream copies a bounded or unbounded stream with
 * progress callbacks, readBytes reads into an array, and sneakyThrow rethrows IOExceptions without
 * declaring them.
 */
package com.dranoto.gkf.uc.http;

import com.dranoto.gkf.uc.base.IHttpListener;
import com.dranoto.gkf.uc.base.IPR;
import com.dranoto.gkf.uc.protocol.RequestMessage;
import com.dranoto.gkf.uc.protocol.ResponseEntry;
import com.dranoto.gkf.uc.protocol.ResponseMessage;
import com.dranoto.gkf.uc.protocol.ResponseParser;
import com.dranoto.gkf.uc.task.RequestBody;
import com.dranoto.gkf.uc.task.TaskEvent;
import com.dranoto.gkf.uc.task.TaskListener;
import com.dranoto.gkf.uc.task.TaskState;
import com.dranoto.gkf.uc.util.ByteBuffer;
import com.dranoto.gkf.uc.util.Crypto;
import com.dranoto.gkf.uc.util.Logger;
import com.dranoto.gkf.uc.util.ProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class HttpTask implements TaskListener {
	public RequestBody requestBuilder = new RequestBody();
	public ByteBuffer responseBuffer = new ByteBuffer();
	public int requestId;
	public IHttpListener listener;

	/**
	 * 给定的字符串进行MD5加密，无异常时返回String，否则返回null。
	 */
	public static String md5Hex(String str) {
		try {
			// Uses the platform default charset, so the digest of non-ASCII text depends on that
			// setting.
			byte[] btInput = str.getBytes();
			final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");

			mdInst.update(btInput);

			// 获得密文
			byte[] md = mdInst.digest();

			// 把密文转换成十六进制的字符串形式
			int j = md.length;

			char arr[] = new char[j * 2];

			int k = 0;

			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];

				// The byte is sign-extended to an int, and ">>>" binds tighter than "&". For 0xE5
				// (-27): 0xFFFFFFE5 >>> 4 = 0x0FFFFFFE, and & 0xf gives 0xE, so the high digit is
				// 'E'.
				arr[k++] = hexDigits[byte0 >>> 4 & 0xf];

				arr[k++] = hexDigits[byte0 & 0xf];
			}
			// MD5 digests are 16 bytes, so this string is 32 characters long.
			return new String(arr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when an exception was caught, so callers get null instead of a digest.
		return null;
	}

	/**
	 * 从源输入流复制数据到目的输出流。
	 * 
	 * @param in
	 *            源输入流
	 * @param length
	 *            从转输入流读取的数据长度，设置为-1则读到结束
	 * @param out
	 *            目的输出流
	 * @param bufferSize
	 *            复制操作使用缓冲区的大小，小于等于0时使用4096
	 * @param pcb
	 *            进度更新时的回调
	 */
	public static void copyStream(InputStream in, long length,
			OutputStream out, int bufferSize, ProgressCallback pcb) {
		try {
			// need swamp or not
			if (0 == length) {
				// A length of 0 returns before reading anything.
				return;
			}
			// buffer size
			if (0 >= bufferSize) {
				bufferSize = 4096;
			}
			// A known short length shrinks the buffer, e.g. length 100 with bufferSize 4096
			// allocates only 100 bytes.
			if ((0 < length) && (length < bufferSize)) {
				bufferSize = (int) length;
			}
			// swamp
			byte[] buffer = new byte[bufferSize];
			// A negative length means copy until the stream reports end.
			if (0 > length) {
				while (true) {
					int readLen = in.read(buffer, 0, bufferSize);
					if (0 > readLen) {
						break;
					}
					// A read of 0 bytes writes nothing and reports no progress; the loop simply
					// reads again.
					if (0 < readLen) {
						out.write(buffer, 0, readLen);
						if (null != pcb) {
							pcb.onProgress(readLen);
						}
					}
				}
			} else {
				while (0 < length) {
					// Each read is capped at what remains, e.g. length 5000 with a 4096 buffer
					// reads 4096, then 904.
					int readLen = in.read(buffer, 0, ((int) length < bufferSize) ? (int) length
							: bufferSize);
					if (0 > readLen) {
						// A stream that ends before the requested length has been read is an
						// error.
						throw new IOException("unexpected end of stream");
					}
					if (0 < readLen) {
						out.write(buffer, 0, readLen);
						if (null != pcb) {
							pcb.onProgress(readLen);
						}
						length -= readLen;
					}
				}
			}
		} catch (IOException e) {
			// The IOException itself propagates unchanged; "throw" only satisfies the compiler,
			// since sneakyThrow never returns.
			throw HttpTask.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * 从源输入流复制数据到目的输出流，直到输入流结束。
	 * 
	 * @param in
	 *            源输入流
	 * @param out
	 *            目的输出流
	 * @param bufferSize
	 *            复制操作使用缓冲区的大小，小于等于0时使用4096
	 * @param pcb
	 *            进度更新时的回调
	 */
	public static void copyStream(InputStream in, OutputStream out,
			int bufferSize, ProgressCallback pcb) {
		copyStream(in, -1, out, bufferSize, pcb);
	}

	/**
	 * 从输入流中读取指定长度的数据
	 * 
	 * @param in
	 *            输入流
	 * @param length
	 *            数据长度
	 * @param bufferSize
	 *            读取数据时使用的缓冲区大小
	 * @param pcb
	 *            读取时的进度回调
	 */
	public static byte[] readBytes(InputStream in, int length, int bufferSize,
			ProgressCallback pcb) {
		try {
			// need read or not
			if (0 == length) {
				return new byte[0];
			}
			// read
			byte[] ret = null;
			if (0 < length) {
				ret = new byte[length];
				int readSize = 0;
				while (readSize < length) {
					// Reads straight into the result array at the current offset until it holds
					// exactly length bytes.
					int readLen = in.read(ret, readSize, length - readSize);
					if (0 > readLen) {
						throw new IOException("unpected end of stream");
					}
					readSize += readLen;
					if (null != pcb) {
						pcb.onProgress(readLen);
					}
				}
			} else {
				// A negative length buffers the whole stream through copyStream.
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				try {
					copyStream(in, -1, sb, bufferSize, pcb);
				} finally {
					sb.close();
				}
				ret = sb.toByteArray();
			}
			return ret;
		} catch (IOException e) {
			throw HttpTask.<RuntimeException>sneakyThrow(e);
		}
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so a checked exception leaves a method that does
		// not declare it.
		throw (T) thrown;
	}

	@Override
	public final void onStateChanged(TaskEvent e) {
		TaskState state = e.getState();
		if (state == TaskState.Started) {
			// Start events are ignored; only terminal states produce a response.
			return;
		}
		if (state == TaskState.Canceled || state == TaskState.Error
				|| state == TaskState.Stopped) {
			// Cancel, error and stop all report failure with no result and an empty message.
			this.listener.response(false, null, "");
		} else if (state == TaskState.Finished) {
			try {
				// The whole buffered body is decrypted with Crypto.decrypt, passing 7 as its
				// second argument.
				byte[] retMsg = Crypto.decrypt(this.responseBuffer.toByteArray(), 7);

				ResponseParser parser = new ResponseParser();
				RequestMessage requestMsg = new RequestMessage(this.requestId);
				// The parser is told about this request id so that parse can attach the matching
				// entry.
				parser.addRequest(this.requestId, requestMsg);

				ResponseMessage retRequest = parser.parse(retMsg);
				if (retRequest != null) {
					ResponseEntry respEntry = retRequest.getEntry(this.requestId);
					if (respEntry != null && respEntry.content != null) {
						IPR ipr = new IPR(respEntry.content.getValue());
						this.listener.response(true, ipr, "");
						// Returns here so the failure report below is not sent after a success.
						return;
					}
				}
			} catch (Throwable t) {
				// Any exception, null message or missing content ends at the single failure report
				// below.
				Logger.error("ga", t.toString());
			}

			this.listener.response(false, null, "");
		}
	}
}
