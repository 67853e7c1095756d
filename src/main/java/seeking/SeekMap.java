package seeking;

/** Where a stream can be entered for a seek. */
public interface SeekMap {}
