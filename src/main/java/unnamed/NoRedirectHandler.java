/*
 * Turns off automatic redirects for an Apache HttpClient: isRedirectRequested is always false, so
 * 3xx responses reach the caller unchanged and getLocationURI returns null.
 */
package unnamed;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

public class NoRedirectHandler implements RedirectHandler {
    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        return false;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context) {
        response.getStatusLine().getStatusCode();
        return null;
    }
}
