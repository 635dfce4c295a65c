package events;

/**
 * Login result built by the login dialog and controller. It is a LoginEvent, so the bus hands it
 * to CallbackDispatcher's login receiver.
 */
public class SdkErrorFactory extends LoginEvent {
    SdkErrorFactory(int status, int code, String message, String data) {
        super(status, code, message, data);
    }

    public static SdkErrorFactory success(String data) {
        return new SdkErrorFactory(STATUS_SUCCESS, 0, "", data);
    }

    public static SdkErrorFactory failure(int code, String message) {
        return new SdkErrorFactory(STATUS_FAIL, code, message, "");
    }

}
