package events;

/**
 * Bind result built by AccountBinder. It is a BindEvent, so the bus hands it to
 * CallbackDispatcher's bind receiver.
 */
public class BindResultEvent extends BindEvent {
    BindResultEvent(int status, int code, String message, String data) {
        super(status, code, message, data);
    }

    public static BindResultEvent success(String userName) {
        return new BindResultEvent(STATUS_SUCCESS, 0, "", userName);
    }

    public static BindResultEvent failure(int code, String message) {
        return new BindResultEvent(STATUS_FAIL, code, message, "");
    }

}
