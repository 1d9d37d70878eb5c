package com.dranoto.gkf.uc.task;

/** The states a task reports to its TaskListener. */
public enum TaskState {
	Started, Canceled, Error, Stopped, Finished
}
