/*
 * The contract for loaders driven in sequence: callers read positions, ask the loader to continue
 * from a position, and reevaluate its buffer.
 */
package loading;

/** A loader that loads media in sequence. Long.MIN_VALUE positions mean it has finished. */
public interface SequenceableLoader {
    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(long positionUs);

    boolean isReady();

    void reevaluateBuffer(long positionUs);
}
