/*
 * Immutable init result built through two factories. success carries the caller's data, with
 * status 0, code 0 and an empty message. fail gives status 1, the given code and message, and an
 * empty payload.
 */
package events;

/**
 * Result of initialization, handed to the game's init callback by CallbackDispatcher.
 */
public class InitEvent {
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAIL = 1;

    private final int status;
    private final int code;
    private final String message;
    private final String data;

    InitEvent(int status, int code, String message, String data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * data is stored as given, and null is not replaced, unlike the "" that fail sets.
     */
    public static InitEvent success(String data) {
        return new InitEvent(STATUS_SUCCESS, 0, "", data);
    }

    /**
     * Any int code is accepted, including 0, so callers should test getStatus rather than getCode.
     */
    public static InitEvent fail(int code, String message) {
        return new InitEvent(STATUS_FAIL, code, message, "");
    }

    /**
     * 0 = success, anything else = failure.
     */
    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // For example, success("d") prints InitEvent{status=0, code=0, message='', data='d'}.
        return getClass().getSimpleName() + "{status=" + status + ", code=" + code
                + ", message='" + message + "', data='" + data + "'}";
    }
}
