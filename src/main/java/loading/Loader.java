package loading;

/** Runs loads; held by a router, nothing is called on it. */
public interface Loader {}
