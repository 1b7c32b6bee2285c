package stubs.reader;

import com.alrilor.NDKMethod.EGovernment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static stubs.reader.SimulatedReader.*;

/**
 * Stand-in for EGovernment's native methods in the reader's library: the social-security card.
 */
@Implements(EGovernment.class)
public class ShadowEGovernment {

    @Implementation
    public static String egAPP_SI_CardPowerOn(int type) {
        if (fault != null) return failure();
        return ssCard == null ? "0001|no card" : "0000|" + ssCardAtr;
    }

    @Implementation
    public static String egAPP_SI_ReadSSCardInfo() {
        if (fault != null) return failure();
        return ssCard == null ? "0001|no card" : "0000|" + join(ssCard);
    }
}
