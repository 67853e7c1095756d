package segments;

/** Holds a segment source; only passed around. */
public interface SourceHolder {}
