package atomic;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts an actor's messages still to process. */
public class AtomicCounter extends AtomicInteger {
}
