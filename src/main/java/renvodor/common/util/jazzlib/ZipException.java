/*
 * A subtype of IOException, so handlers for IOException also catch it.
 */
package renvodor.common.util.jazzlib;

import java.io.IOException;

public class ZipException extends IOException {
    public ZipException() {
    }

    public ZipException(String s) {
	super(s);
    }
}
