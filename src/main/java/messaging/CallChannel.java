/*
 * Connects a named channel on the executor to a call handler. Each incoming buffer is decoded into
 * a method call and passed to the handler, and the handler's single answer is encoded and sent
 * back through the binary reply.
 */
package messaging;

import callbacks.CallHandler;
import engine.EngineExecutor;
import plugins.PluginResult;

/** A method channel: decodes calls sent on its name and encodes the handler's answer. */
public final class CallChannel {
    private final EngineExecutor executor;
    private final String name;
    private final MethodCodecs codec;

    public CallChannel(EngineExecutor executor, String name, MethodCodecs codec) {
        this.executor = executor;
        this.name = name;
        this.codec = codec;
    }

    /** A null handler unregisters the channel. A malformed call is answered with an error. */
    public void setCallHandler(CallHandler handler) {
        // Registering null removes this name's handler on the executor.
        executor.setHandler(name, handler == null ? null : (message, reply) -> {
            MethodCodecs.Call call;
            try {
                call = codec.decodeMethodCall(message);
            } catch (RuntimeException e) {
                reply.reply(codec.encodeError("error", e.getMessage(), null));
                return;
            }
            // Each result method encodes with the same method codec, so the sender can decode the
            // answer with its counterpart.
            handler.onMethodCall(call, new PluginResult() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeSuccess(result));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.reply(codec.encodeError(code, message, details));
                }

                @Override
                public void notImplemented() {
                    reply.reply(codec.encodeNotImplemented());
                }
            });
        });
    }
}
