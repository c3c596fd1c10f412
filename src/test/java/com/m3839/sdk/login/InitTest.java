/*
 * Checks init by itself: with nothing stored it ends with onLoginFinished(null), and with an app
 * id the server does not know it fails with 4001.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InitTest extends SdkTestBase {
    @Test
    public void initWithNothingStoredFinishesWithoutUser() throws Exception {
        LoginManager.init(activity, GAME, 1, this);
        awaitHeard(1);
        assertEquals("[onLoginFinished:null]", heard.toString());
    }

    @Test
    public void initWithUnknownAppIdFails() throws Exception {
        LoginManager.init(activity, "99999", 1, this);
        awaitHeard(1);
        assertEquals("[onFailed:4001]", heard.toString());
    }
}
