/*
 * Holds the outcome of an account switch as a status, a code, a message and a data string, fixed
 * at construction. success puts the caller's string in data with code 0 and an empty message. fail
 * sets the code and message and leaves data empty, so a receiver reads data on success and code
 * plus message on failure. For example, fail(10005, "x") prints ThreeGmErrorFactory{status=1,
 * code=10005, message='x', data=''}.
 */
package events;

/**
 * Result of switching account, handed to the game's switch callback by CallbackDispatcher.
 */
public class ThreeGmErrorFactory {
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAIL = 1;

    private final int status;
    private final int code;
    private final String message;
    private final String data;

    ThreeGmErrorFactory(int status, int code, String message, String data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static ThreeGmErrorFactory success(String data) {
        return new ThreeGmErrorFactory(STATUS_SUCCESS, 0, "", data);
    }

    public static ThreeGmErrorFactory fail(int code, String message) {
        return new ThreeGmErrorFactory(STATUS_FAIL, code, message, "");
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
