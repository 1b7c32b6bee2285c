package stubs.reader;

import com.alrilor.NDKMethod.ComAdapter;
import com.alrilor.driver.utils.HexDump;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for ComAdapter's native serial port and the temperature sensor behind it. The sensor
 * answers the frames written to it: A55501FB with the body reading, A55801FB with the ambient,
 * object and distance readings and its version, A956/A957/A958 settings with an acknowledgement.
 * Readings are in hundredths; a run sets them, and keeps the frames sent in {@link #frames}. A
 * handle is live from nativeCreate to nativeDestroy; Close on a destroyed handle closes nothing.
 */
@Implements(ComAdapter.class)
public class ShadowComAdapter {
    public static int body, ambient, object, distance, version;
    /** false: settings are answered with a refusal. */
    public static boolean acknowledge;
    /** true: replies come with a wrong header. */
    public static boolean garbled;
    public static boolean open;
    public static final List<String> frames = new ArrayList<>();
    private static long handles;
    private static final Set<Long> live = new HashSet<>();
    private static byte[] reply = new byte[0];

    public static void reset() {
        body = 0;
        ambient = 0;
        object = 0;
        distance = 0;
        version = 0x0101;
        acknowledge = true;
        garbled = false;
        open = false;
        frames.clear();
        reply = new byte[0];
    }

    @Implementation
    public static long nativeCreate() {
        live.add(++handles);
        return handles;
    }

    @Implementation
    public static void nativeDestroy(long nativePtr) {
        live.remove(nativePtr);
    }

    @Implementation
    public static int Open(long ptr, String szComName, int nBaudRate) {
        open = true;
        return 0;
    }

    @Implementation
    public static void Close(long ptr) {
        if (live.contains(ptr)) open = false;
    }

    @Implementation
    public static void Clear(long ptr) {
        reply = new byte[0];
    }

    @Implementation
    public static int Write(long ptr, byte[] pszBuffer, int nSize, int nTimeout) {
        byte[] frame = new byte[nSize];
        System.arraycopy(pszBuffer, 0, frame, 0, nSize);
        String hex = HexDump.toHexString(frame);
        frames.add(hex);
        String head = garbled ? "A5FF" : hex.substring(0, 4);
        if (hex.startsWith("A55501FB")) {
            reply = HexDump.hexStringToByteArray(head + le(body) + le(object) + "00FB");
        } else if (hex.startsWith("A55801FB")) {
            // the sensor answers this query under the header A556
            reply = HexDump.hexStringToByteArray((garbled ? head : "A556") + le(ambient) + le(object) + le(distance) + le(version) + "00FB");
        } else if (hex.startsWith("A9") && hex.length() >= 8) {
            reply = HexDump.hexStringToByteArray(head + (acknowledge ? "797500" : "6E6F00"));
        }
        return nSize;
    }

    @Implementation
    public static int Read(long ptr, byte[] pszBuffer, int nSize, int nTimeout) {
        int n = Math.min(nSize, reply.length);
        System.arraycopy(reply, 0, pszBuffer, 0, n);
        return n;
    }

    /** Little-endian, low byte first. */
    private static String le(int value) {
        return HexDump.toHexString((byte) value) + HexDump.toHexString((byte) (value >> 8));
    }
}
