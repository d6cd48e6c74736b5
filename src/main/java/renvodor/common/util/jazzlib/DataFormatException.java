/*
 * Checked exception for malformed data, with or without a message.
 */
package renvodor.common.util.jazzlib;

public class DataFormatException extends Exception {
    public DataFormatException() {
    }

    public DataFormatException(String s) {
        super(s);
    }
}
