package renvodor.common.util.jazzlib;

/**
 * This class stores the pending output of the Deflater.
 */

class DeflaterPending extends PendingBuffer {

    public DeflaterPending() {
	// Every instance passes the same fixed capacity of 65536 to PendingBuffer.
	super(65536);
    }
}
