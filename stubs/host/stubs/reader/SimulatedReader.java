package stubs.reader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the card reader: its native libraries (dc_mobile_mate, dcrf32, driver_genius_pro)
 * and the device behind them. This is the simulated reader's state, which a run sets; the shadows
 * beside it answer the native methods from it in the "code|data" form the Java code parses.
 */
public class SimulatedReader {
    /** When set, the reader fails: dc_open answers -1 and the other calls "FFFF|fault". */
    public static String fault;
    public static String sn;
    public static String version;
    public static boolean open;

    /** An ID card on the reader: its nine text fields, photo and fingerprint as hex; null: none. */
    public static String[] idCard;
    public static String photoHex;
    public static String fingerprintHex;
    public static String extraData;

    /** A social-security card on the reader: the eleven fields of its basic information. */
    public static String[] ssCard;
    public static String ssCardAtr;

    /** The code in front of the scanner; null: none. */
    public static String barcode;

    /** What the card answers to each APDU (hex); others get 6D00. */
    public static final Map<String, String> apduReplies = new HashMap<>();

    /** Upgrades: the packet size it asks for, the calls it refuses and what it was sent. */
    public static int packetSize;
    public static int refuseAccess;
    public static int refuseBegin;
    public static int refusePacket;
    public static long expectedSize;
    public static int packets;
    public static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public static final List<Integer> packetNumbers = new ArrayList<>();

    public static void reset() {
        fault = null;
        sn = "DC0000000001";
        version = "SIM-READER-1.0";
        open = false;
        idCard = null;
        photoHex = "";
        fingerprintHex = "";
        extraData = "";
        ssCard = null;
        ssCardAtr = "3B6D000080";
        barcode = null;
        apduReplies.clear();
        packetSize = 128;
        refuseAccess = 0;
        refuseBegin = 0;
        refusePacket = 0;
        expectedSize = 0;
        packets = 0;
        received.reset();
        packetNumbers.clear();
    }

    static {
        reset();
    }

    static String failure() {
        return "FFFF|" + fault;
    }

    static String join(String[] fields) {
        return String.join("|", fields);
    }
}
