package exceptions;

/** A payment refused until the account is bound, with the message to show. */
public class PayException extends RuntimeException {
    private final String errorMessage;

    public PayException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
