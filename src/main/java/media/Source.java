package media;

/** A media source; only passed around. */
public interface Source {}
