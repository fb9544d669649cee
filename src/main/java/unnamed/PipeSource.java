/*
 * Reading end of one stream. Buffered bytes sit in sourceBuffer, and read moves them into the
 * caller's sink while holding the stream object's monitor, waiting on that monitor while the
 * buffer is empty and the stream is neither exhausted nor in error. Consumed bytes add to
 * readTotal, and once the unacknowledged amount reaches half the connection's initial window size,
 * a window update is scheduled. close marks the source closed, discards buffered bytes, wakes
 * waiters, passes the discarded count to updateFlowControl and calls cancelIfNecessary. A stored
 * error is thrown only once the buffer is empty.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Source over a stream's read buffer. Each `read` call either copies
 * available bytes into the sink, or waits on the stream's monitor until
 * it is notified.
 */
public final class PipeSource implements ReadableSource {
    public boolean closed;
    public final StreamState pipe;
    public final long timeout;
    /**
     * When exhausted, an empty buffer yields -1 without waiting, and a stream error code is not
     * turned into an exception.
     */
    public boolean exhausted;
    public final SegmentBuffer sinkBuffer = new SegmentBuffer();
    public final SegmentBuffer sourceBuffer = new SegmentBuffer();

    public PipeSource(
            StreamState pipe,
            long timeout,
            boolean exhausted
    ) {
        this.pipe = pipe;
        this.timeout = timeout;
        this.exhausted = exhausted;
    }

    @Override
    public long read(long byteCount, SegmentBuffer sink) {
        try {
            // A negative count is rejected before any locking.
            if (byteCount < 0L) {
                Throws.requireFailed(TextJoin.concat("byteCount < 0: ", byteCount));
                return 0L;
            }

            IOException ex;
            boolean waited;
            long result;
            // The loop repeats only after a wait, and each pass re-reads the error, closed and
            // buffer state under the lock, because the wakeup may come from close as well as from
            // new data.
            do {
                synchronized (this.pipe) {
                    long result2;
                    // The read timeout is entered on each pass and exited in the finally block, so
                    // exitAndCheck runs even when the body throws.
                    this.pipe.readTimeout.enter();
                    waited = false;

                    try {
                        int errorCode;
                        synchronized (this.pipe) {
                            errorCode = pipe.errorCode;
                        }
                        ex = null;
                        // An error code becomes an exception only while not exhausted: the stored
                        // exception if there is one, otherwise a StreamResetError built from the
                        // code.
                        if (errorCode != 0 && !this.exhausted) {
                            ex = pipe.errorException;
                            if (ex == null) {
                                int errCode;
                                synchronized (this.pipe) {
                                    errCode = pipe.errorCode;
                                }
                                if (errCode == 0) {
                                    throw null;
                                }
                                ex = new StreamResetError(errCode);
                            }
                        }

                        // The closed check follows error capture, so reading a closed source
                        // throws stream closed even when an error is also set.
                        if (this.closed) {
                            throw new IOException("stream closed");
                        }

                        if (this.sourceBuffer.size > 0L) {
                            SegmentBuffer buffer = this.sourceBuffer;
                            // At most byteCount and at most the buffered amount is copied; a
                            // request for 8192 bytes with 300 buffered returns 300.
                            result2 = buffer.read(Math.min(byteCount, buffer.size), sink);
                            long addedBytesToSink = pipe.readTotal += result2;
                            long totalRead = addedBytesToSink - pipe.readAcknowledged;
                            // Updates are skipped while an error is pending. For example, with an
                            // initial window of 65536, once 32768 or more bytes are
                            // unacknowledged, an update for the whole amount is scheduled and
                            // readAcknowledged catches up to readTotal.
                            if (ex == null && totalRead >= this.pipe.connection.localSettings.initialWindowSize() / 2) {
                                this.pipe.connection.writeWindowUpdateLater(totalRead, this.pipe.id);
                                this.pipe.readAcknowledged = this.pipe.readTotal;
                            }
                        } else {
                            if (!this.exhausted && ex == null) {
                                try {
                                    // wait releases the stream's monitor, so writers and close can
                                    // take it and notify this reader.
                                    this.pipe.wait();
                                    waited = true;
                                } catch (InterruptedException ex3) {
                                    // The interrupt flag is restored before the interruption is
                                    // reported as InterruptedIOException.
                                    Thread.currentThread().interrupt();
                                    throw new InterruptedIOException();
                                }
                            }
                            // -1 means no data on this pass; after a wait the loop tries again.
                            result2 = -1L;
                        }
                    } finally {
                        this.pipe.readTimeout.exitAndCheck();
                    }

                    result = result2;
                }
            } while (waited);

            // Data takes priority over an error; -1 with an error throws it, and -1 without one
            // signals end of data.
            if (result != -1L) {
                return result;
            } else if (ex != null) {
                throw ex;
            } else {
                return -1L;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException pass through unchanged despite the missing
            // throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void close() {
        long discarded = 0L;

        // Flag, discard and notifyAll happen under one lock, so a woken reader sees closed
        // together with an empty buffer.
        synchronized(this.pipe) {
            this.closed = true;
            SegmentBuffer buffer = this.sourceBuffer;
            discarded = buffer.size;
            buffer.skip(discarded);
            this.pipe.notifyAll();
        }

        // Flow control is updated outside the lock, and only when bytes were actually discarded.
        if (discarded > 0L) {
            this.pipe.connection.updateFlowControl(discarded);
        }

        this.pipe.cancelIfNecessary();
    }


    @Override
    public StreamTimeout timeout() {
       // This is the same timeout that read enters and exits on every pass.
       return this.pipe.readTimeout;
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this rethrows the original throwable and never
        // returns.
        throw (T) thrown;
    }
}
