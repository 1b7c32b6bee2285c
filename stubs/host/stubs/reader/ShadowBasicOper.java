package stubs.reader;

import android.content.Context;

import com.alrilor.NDKMethod.BasicOper;
import com.alrilor.driver.utils.HexDump;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

import static stubs.reader.SimulatedReader.*;

/**
 * Stand-in for BasicOper's native methods in the reader's library: answers from SimulatedReader.
 */
@Implements(BasicOper.class)
public class ShadowBasicOper {

    @Implementation
    public static int dc_open(String port, Context context, String readerModel, int compatibility) {
        // Any port name, context, model and compatibility value succeeds here, and nothing is
        // opened; only a set fault makes the call fail. The library's dc_open opens the named
        // port.
        if (fault != null) return -1;
        open = true;
        return 0;
    }

    @Implementation
    public static int dc_exit() {
        open = false;
        return 0;
    }

    @Implementation
    public static String dc_readdevsnr() {
        return fault != null ? failure() : "0000|" + sn;
    }

    @Implementation
    public static String dc_getver() {
        return fault != null ? failure() : "0000|" + version;
    }

    @Implementation
    public static String dc_fingerprint_io_control_hex(int icdev, String cmd) {
        if (fault != null) return failure();
        String reply = apduReplies.get(cmd.toUpperCase());
        return "0000|" + (reply == null ? "6D00" : reply);
    }

    @Implementation
    public static String dc_SamAReadCardInfoString(int opttype) {
        if (fault != null) return failure();
        if (idCard == null) return "0001|no card";
        String text = join(idCard);
        switch (opttype) {
            case 0:
                return "0000|" + text + "||";
            case 1:
                return "0000|" + text + "|" + photoHex + "|";
            case 2:
                return "0000|" + fingerprintHex;
            default:
                return "0000|" + text + "|" + photoHex + "|" + fingerprintHex + "|" + extraData;
        }
    }

    @Implementation
    public static String dc_get_i_d_raw_string() {
        if (fault != null) return failure();
        return idCard == null ? "0001|no card" : "0000|" + join(idCard) + "|" + photoHex;
    }

    /** The code in front of the scanner goes to the callback, as the library does. */
    @Implementation
    public static String dc_Scan2DBarcode(int type) {
        if (fault != null) return failure();
        if (barcode == null) return "0001|no code";
        BasicOper.dc_BardCodeReceive(barcode.getBytes(StandardCharsets.UTF_8));
        return "0000|";
    }

    @Implementation
    public static String dc_Scan2DBarcodeStart(int timeout_ms) {
        return fault != null ? failure() : "0000|";
    }

    @Implementation
    public static String dc_Scan2DBarcodeGetData() {
        if (fault != null) return failure();
        return barcode == null ? "0001|no code" : "0000|" + HexDump.toHexString(barcode.getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    public static String dc_Scan2DBarcodeExit() {
        return fault != null ? failure() : "0000|";
    }

    @Implementation
    public static String dc_DfuAccess() {
        if (refuseAccess > 0) {
            refuseAccess--;
            return "0001|";
        }
        return "0000|";
    }

    @Implementation
    public static String dc_DfuBegin(int mode, long fileSize) {
        return begin(fileSize);
    }

    /** Takes a packet and names the next one's length: the rest, at most a packet; 0 when done. */
    @Implementation
    public static String dc_DfuPocess(int mode, byte[] data) {
        if (++packets == refusePacket) return "0001|";
        received.write(data, 0, data.length);
        return "0000|" + Math.min(packetSize, expectedSize - received.size());
    }

    @Implementation
    public static String dc_WordStockBegin(int filetype, long fileSize) {
        return begin(fileSize);
    }

    @Implementation
    public static String dc_WordStockPocess(int filetype, int packageNum, long fileSize, byte[] data) {
        packetNumbers.add(packageNum);
        if (++packets == refusePacket) return "0001|";
        received.write(data, 0, data.length);
        return "0000|";
    }

    private static String begin(long fileSize) {
        if (refuseBegin > 0) {
            refuseBegin--;
            return "0001|";
        }
        expectedSize = fileSize;
        received.reset();
        return "0000|" + packetSize;
    }
}
