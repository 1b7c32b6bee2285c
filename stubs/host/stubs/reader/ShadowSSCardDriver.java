package stubs.reader;

import com.alrilor.NDKMethod.SSCardDriver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.Charset;

import static stubs.reader.SimulatedReader.*;

/**
 * Stand-in for SSCardDriver's native methods in the reader's library: fills the buffer with the
 * social-security card's basic information in GBK, each field followed by '|'.
 */
@Implements(SSCardDriver.class)
public class ShadowSSCardDriver {

    @Implementation
    public static long iReadCardBas_KS(int id, byte[] dataBuffer) {
        if (fault != null || ssCard == null) return -1;
        byte[] info = (join(ssCard) + "|").getBytes(Charset.forName("GBK"));
        System.arraycopy(info, 0, dataBuffer, 0, info.length);
        return 0;
    }
}
