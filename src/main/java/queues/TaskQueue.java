package queues;

import java.util.concurrent.Executor;

/** Runs the tasks given to it, for handlers that must not run on the sender's thread. */
public interface TaskQueue extends Executor {
}
