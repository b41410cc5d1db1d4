/*
 * Stand-in for the Buffer of Okio, the vendored I/O library: the bytes handed to a Sink. The
 * project's files only pass it on, so it holds no members of its own.
 */
package okio;

/** The bytes a {@link Sink} is given to write. */
public class Buffer {
}
