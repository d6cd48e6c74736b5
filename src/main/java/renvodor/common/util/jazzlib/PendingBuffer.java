package renvodor.common.util.jazzlib;

/**
 * This class is a general purpose buffer for pending output; nothing here writes to it yet, so
 * only its constructor is kept.
 */
class PendingBuffer {
    public PendingBuffer(int bufsize) {
    }
}
