package response;

/** A server answer {"code","msg","data"}: the code, and data as a string (JSON text for objects). */
public class ResponseData {
    public int code;
    public String data;
}
