package com.dranoto.gkf.uc.task;

/** The body of a request; HttpTask only holds one. */
public class RequestBody {
}
