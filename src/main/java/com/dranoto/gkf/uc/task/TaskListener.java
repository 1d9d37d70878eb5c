/*
 * A task calls this with a TaskEvent when its TaskState changes.
 */
package com.dranoto.gkf.uc.task;

public interface TaskListener {
	void onStateChanged(TaskEvent e);
}
