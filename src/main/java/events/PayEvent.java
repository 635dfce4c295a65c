package events;

/**
 * Result of a payment, handed to the game's pay callback by CallbackDispatcher.
 */
public class PayEvent {
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAIL = 1;

    private final int status;
    private final int code;
    private final String message;
    private final String data;

    PayEvent(int status, int code, String message, String data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static PayEvent fail(int code, String message) {
        return new PayEvent(STATUS_FAIL, code, message, "");
    }

    /**
     * A message with no error code (the pay page was closed and the outcome is unknown); it is
     * reported as success with the message as data.
     */
    public static PayEvent create(String message) {
        return new PayEvent(STATUS_SUCCESS, 0, "", message);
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
        return getClass().getSimpleName() + "{status=" + status + ", code=" + code
                + ", message='" + message + "', data='" + data + "'}";
    }
}
