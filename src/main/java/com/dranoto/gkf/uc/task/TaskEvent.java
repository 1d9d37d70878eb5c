package com.dranoto.gkf.uc.task;

/** A change of a task's state, handed to its TaskListener. */
public class TaskEvent {
	private final TaskState state;

	public TaskEvent(TaskState state) {
		this.state = state;
	}

	public TaskState getState() {
		return state;
	}
}
