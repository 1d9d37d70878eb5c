/*
 * Tests HttpTask's static stream helpers and how a task turns a final TaskState into one
 * IHttpListener response. finished() writes a body in the form ResponseParser reads (an int id,
 * then a UTF string), XORs each byte with 7 into responseBuffer and fires Finished. The expected
 * results show the task decoding, parsing and looking up its own requestId. responses records each
 * success flag and result in call order.
 */
package com.dranoto.gkf.uc.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dranoto.gkf.uc.base.IHttpListener;
import com.dranoto.gkf.uc.base.IPR;
import com.dranoto.gkf.uc.task.TaskEvent;
import com.dranoto.gkf.uc.task.TaskState;
import com.dranoto.gkf.uc.util.ProgressCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	private final List<Integer> progress = new ArrayList<Integer>();
	private final ProgressCallback pcb = new ProgressCallback() {
		public void onProgress(int length) {
			progress.add(length);
		}
	};
	private final List<Object> responses = new ArrayList<Object>();

	private static ByteArrayInputStream in() {
		return new ByteArrayInputStream("abcdef".getBytes());
	}

	@Test
	public void md5HexIsUpperCaseHex() {
		// The MD5 digest of "abc", written as upper-case hex digits.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", HttpTask.md5Hex("abc"));
	}

	@Test
	public void copyStreamCopiesLengthOrAllWithProgress() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copying 3 bytes in chunks of at most 2 reads 2, then 1, and reports each chunk to the
		// progress callback.
		HttpTask.copyStream(in(), 3, out, 2, pcb);
		assertEquals("abc", out.toString());
		assertEquals(Arrays.asList(2, 1), progress);
		out.reset();
		// Without a length, copying runs to the end of the stream; a null callback is accepted.
		HttpTask.copyStream(in(), out, 0, null);
		assertEquals("abcdef", out.toString());
	}

	@Test(expected = IOException.class)
	public void copyStreamThrowsWhenStreamEndsEarly() {
		// Asking for 7 bytes from a 6-byte stream throws once the stream runs out.
		HttpTask.copyStream(in(), 7, new ByteArrayOutputStream(), 4, null);
	}

	@Test(expected = IOException.class)
	public void readBytesThrowsWhenStreamEndsEarly() {
		HttpTask.readBytes(in(), 7, 0, null);
	}

	@Test
	public void readBytesReadsLengthOrAll() {
		// The first progress report is all 4 bytes; a length of -1 reads to the end.
		assertArrayEquals("abcd".getBytes(), HttpTask.readBytes(in(), 4, 0, pcb));
		assertEquals(4, progress.get(0).intValue());
		assertArrayEquals("abcdef".getBytes(), HttpTask.readBytes(in(), -1, 0, null));
	}

	/** A task for requestId 5 whose body, encoded for key 7, holds one entry of id entryId. */
	private HttpTask finished(int entryId, int cut) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(body);
		data.writeInt(entryId);
		data.writeUTF("hello");
		HttpTask task = task();
		byte[] bytes = body.toByteArray();
		// The body is 11 bytes (4 for the id, 2 for the UTF length, 5 for "hello"); cut 1 leaves
		// 10, so readUTF runs short and parsing throws.
		for (int i = 0; i < bytes.length - cut; i++) {
			// XOR with 7 matches Crypto.decrypt with key 7, whose low byte is 7.
			task.responseBuffer.write(bytes[i] ^ 7);
		}
		task.onStateChanged(new TaskEvent(TaskState.Finished));
		return task;
	}

	private HttpTask task() {
		HttpTask task = new HttpTask();
		// With requestId 5, an entry of id 5 is found and an entry of id 6 is not.
		task.requestId = 5;
		task.listener = new IHttpListener() {
			public void response(boolean success, IPR result, String message) {
				responses.add(success);
				responses.add(result);
			}
		};
		return task;
	}

	@Test
	public void finishedHandsEntryForRequestIdToListener() throws IOException {
		finished(5, 0);
		assertEquals(true, responses.get(0));
		assertEquals("hello", ((IPR) responses.get(1)).value);
	}

	@Test
	public void finishedWithoutEntryOrCutOffBodyFails() throws IOException {
		finished(6, 0);
		finished(5, 1);
		// A missing entry and a body cut short both give false with a null result.
		assertEquals(Arrays.asList(false, null, false, null), responses);
	}

	@Test
	public void terminalStatesFailAndStartedIsIgnored() {
		for (TaskState state : TaskState.values()) {
			if (state != TaskState.Finished) {
				task().onStateChanged(new TaskEvent(state));
			}
		}
		// Started gives no response, while Canceled, Error and Stopped each give false with null,
		// so there are three pairs.
		assertEquals(Arrays.asList(false, null, false, null, false, null), responses);
	}
}
