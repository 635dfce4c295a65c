package exceptions;

/** A request the server refused (non-2xx), with the server's message. */
public class ApiException extends RuntimeException {
    private final String errorMessage;

    public ApiException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
