/*
 * Signals that no network is available; as a SocketException, handlers for SocketException or
 * IOException also catch it.
 */
package com.landetro.ahams.util;

import java.net.SocketException;

/**
 * No network exception
 */
public class NoNetworkException extends SocketException {
	private static final long serialVersionUID = 2444341614218317310L;

	public NoNetworkException() {
		super("No network!");
	}
}
