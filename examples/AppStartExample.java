import com.alrilor.NDKMethod.BasicOper;
import com.alrilor.cup.admin.IOTManager;
import com.alrilor.dc_logansdk_android.LoganUtils;
import com.alrilor.dc_logansdk_android.LoganUtilsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.reader.SimulatedReader;

/**
 * Starts the app under Robolectric with the stand-ins and prints what it set up. Robolectric, the
 * host, creates AlriLorApp from the manifest; this does the rest of the host's part: it attaches
 * the simulated reader with the SN given by -Dsn and opens it with BasicOper.DcOpen.
 * Run: mvn -B -q test -Dtest=AppStartExample -Dsn=DC2024000001
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExample {

    @Test
    public void start() throws Exception {
        SimulatedReader.sn = System.getProperty("sn", "DC2024000001");
        int open = BasicOper.DcOpen("/dev/ttyS1", RuntimeEnvironment.getApplication(), "T10", 0);

        LoganUtilsConfig config = LoganUtils.getInstance().getConfig();
        System.out.println("app:          " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("DcOpen:       " + open + " (reader SN " + SimulatedReader.sn + ")");
        System.out.println("LoganUtils:   project number " + (config == null ? null : config.getProjectNum())
                + ", SN " + (config == null ? null : config.getDeviceSn()));
        File log = LoganUtils.getInstance().getLogFile();
        System.out.println("log file:     " + log);
        if (log != null) System.out.print(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
        System.out.println("IOTManager:   " + IOTManager.getInstance().getBinding());
    }
}
