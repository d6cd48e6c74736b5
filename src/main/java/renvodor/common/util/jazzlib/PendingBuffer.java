package renvodor.common.util.jazzlib;

/**
 * This class is a general purpose buffer for pending output; only its capacity is kept.
 */
class PendingBuffer {
    protected byte[] buf;

    public PendingBuffer(int bufsize) {
	buf = new byte[bufsize];
    }
}
