/*
 * Stand-in for the Buffer of the vendored I/O library io.core: the bytes handed to a Sink. The
 * project's files only pass it on, so it holds no members of its own.
 */
package io.core;

/** The bytes a {@link Sink} is given to write. */
public class Buffer {
}
