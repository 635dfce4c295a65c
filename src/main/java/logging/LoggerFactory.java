package logging;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    /** A logger for tag; e() lines are written whether or not debug is set. */
    public static Logger getLogger(String tag, boolean debug) {
        return new Logger(tag);
    }
}
