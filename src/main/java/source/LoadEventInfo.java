package source;

/** Describes one load; the events carry it through unchanged. */
public final class LoadEventInfo {}
