package renvodor.common.util.jazzlib;

/**
 * An entry of a zip archive, as CMyUnzip lists it.
 */
public class ZipEntry extends java.util.zip.ZipEntry {
    public ZipEntry(java.util.zip.ZipEntry e) {
	super(e);
    }
}
