package renvodor.common.util.jazzlib;

/**
 * GZIP_MAGIC holds the signature bytes 0x1f then 0x8b as one value; the F constants are bit masks
 * tested against the header flag byte.
 */
interface GZIPConstants {
    /** GZIP file signature. */
    int GZIP_MAGIC = 0x1f8b;

    /* The flag byte is divided into individual bits as follows:

       bit 0   FTEXT
       bit 1   FHCRC
       bit 2   FEXTRA
       bit 3   FNAME
       bit 4   FCOMMENT
       bit 5   reserved
       bit 6   reserved
       bit 7   reserved
       */

    /** File is probably ascii text. */
    int FTEXT     = 0x01;
    /** Header CRC16 for gzip files is present. */
    int FHCRC     = 0x02;
    /** Optional extra data present. */
    int FEXTRA    = 0x04;
    /** Optional original filename is present. */
    int FNAME     = 0x08;
    /** Optional file comment is present. */
    int FCOMMENT  = 0x10;
}
