/*
 * An IOException that carries the HTTP status of an answer outside 2xx; HttpCallback reads the
 * status back through getCode.
 */
package shared.common.core.net;

import java.io.IOException;

/** A request answered with an HTTP status other than 2xx. */
public class HttpException extends IOException {
    private final int code;

    public HttpException(int code, String message) {
        // For example, code 404 with message "Not Found" gives "HTTP 404 Not Found".
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
