/*
 * Resets Client's static mClient field by reflection so that getInstance builds a fresh client,
 * first without a context and then with the application, and checks what the second client sees.
 */
package com.cyrario.yunshuiku.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cyrario.yunshuiku.AppTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ClientTest extends AppTest {
    /** Whichever getInstance makes the client first, it keeps the nickname it is given and has its database. */
    @Test
    public void eitherFirstInstanceKeepsTheNicknameAndHasItsDatabase() throws Exception {
        Field single = Client.class.getDeclaredField("mClient");
        single.setAccessible(true);
        try {
            // A null field makes the next getInstance build a new client instead of reusing one
            // left over from an earlier test.
            single.set(null, null);
            Client.getInstance().setnicheng("小林");
            assertEquals("小林", Client.getInstance().getnicheng(null));
            single.set(null, null);
            Client client = Client.getInstance(RuntimeEnvironment.getApplication());
            assertNotNull(client.getDb());
            assertEquals("小林", client.getnicheng(null));
        } finally {
            // Cleared in finally so that later tests start without this client, even when an
            // assertion above fails.
            single.set(null, null);
        }
    }
}
