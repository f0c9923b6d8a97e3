package com.amazon.ags.api;

import java.util.Arrays;
import java.util.List;

// Stand-in for the GameCircle games client (see README).
// The handle of one request: it holds the arguments that reached the service.
public class AGResponseHandle<T> {
	public final List<Object> args;

	public AGResponseHandle(Object... args) {
		this.args = Arrays.asList(args);
	}
}
