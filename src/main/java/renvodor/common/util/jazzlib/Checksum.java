package renvodor.common.util.jazzlib;

/** Classes that implement this interface can be used to calculate
 * a checksum (CRC) of a data stream of bytes.
 */
public interface Checksum {
    /**
     * Returns the data checksum computed so far.
     */
    public long getValue();

    /**
     * Resets the Checksum to initial value.
     */
    public void reset();

    /**
     * Updates the current checksum whith the specified byte.
     */
    public void update(int b);

    /**
     * Updates the current checksum whith the specified array of bytes.
     */
    public void update(byte[] b, int off, int len);

}
