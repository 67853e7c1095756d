package media;

import seeking.SeekMap;

/** A media source; as a seek map it is entered the same way at every time. */
public interface Source extends SeekMap {}
