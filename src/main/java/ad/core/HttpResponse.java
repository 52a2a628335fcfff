/*
 * The status code and raw body bytes of a finished request. text decodes them as UTF-8 whatever
 * charset the server declared.
 */
package ad.core;

import java.nio.charset.StandardCharsets;

public class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
