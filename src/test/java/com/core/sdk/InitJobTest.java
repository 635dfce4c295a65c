/*
 * Checks that init reports success to the game callback and leaves SdkFacade marked as
 * initialized.
 */
package com.core.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest extends SdkTestBase {

    @Test
    public void initReachesTheGameCallback() throws Exception {
        String result = init();
        assertTrue(result, result.startsWith("ok:"));
        assertTrue(SdkFacade.isInitialized());
    }
}
