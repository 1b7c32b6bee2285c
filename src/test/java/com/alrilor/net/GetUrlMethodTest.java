/*
 * Checks GetUrlMethod.getUrlMethod against the local AuthServer. Before each test the server is
 * started and its status is set back to 200. The expected strings are not the server's raw body.
 * The server sends msg, data, code in that order, and for empty params it sends code as the number
 * 1. The expected results order the fields code, data, msg and carry code as the string "1", so
 * the result is built from the parsed fields.
 */
package com.alrilor.net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AuthServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GetUrlMethodTest {
    private final GetUrlMethod getUrlMethod = new GetUrlMethod();

    @Before
    public void setUp() throws Exception {
        // AuthServer.start creates the server only on its first call and afterwards returns the
        // same base URL, so assigning it before every test keeps NetConstants.BASE_URL pointing at
        // one server.
        NetConstants.BASE_URL = AuthServer.start();
        // status is a static on the server that a test sets to 503 and then 0, and JUnit fixes no
        // test order, so it is reset here or later tests would get errors or dropped connections.
        AuthServer.status = 200;
    }

    @Test
    public void everyAuthMethodAnswersTheServersResult() {
        for (String method : new String[]{"cardExternalAuth", "cardInnerAuth", "safeMessageAuth",
                "consumTransactionAuth", "consumTransactionSettlementAuth", "terminalQualifiedAuth"}) {
            // For each path the server answers code "0000", echoes the posted params as data and
            // puts the method name in msg.
            assertEquals("{\"code\":\"0000\",\"data\":\"8A01B2C3D4E5F607\",\"msg\":\"" + method + " ok\"}",
                    new String(getUrlMethod.getUrlMethod(method, "8A01B2C3D4E5F607")));
        }
    }

    @Test
    public void aNumericCodeAndACommaInTheMessageKeepTheirFields() {
        // Empty params make the server answer with the numeric code 1 and a msg containing a
        // comma; both must come back intact as their own fields.
        assertEquals("{\"code\":\"1\",\"data\":\"\",\"msg\":\"cardInnerAuth needs params, none given\"}",
                new String(getUrlMethod.getUrlMethod("cardInnerAuth", "")));
    }

    @Test
    public void anUnknownMethodAnHttpErrorOrALostConnectionGivesNothing() {
        // The server has no context for getUser, so its HTTP server answers 404.
        assertEquals(0, getUrlMethod.getUrlMethod("getUser", "8A01").length);

        AuthServer.status = 503;
        // A 503 status gives an empty array, the same as a missing path.
        assertEquals(0, getUrlMethod.getUrlMethod("cardInnerAuth", "8A01").length);

        // Status 0 makes the server close the connection without any answer.
        AuthServer.status = 0;
        assertEquals(0, getUrlMethod.getUrlMethod("cardInnerAuth", "8A01").length);
    }
}
