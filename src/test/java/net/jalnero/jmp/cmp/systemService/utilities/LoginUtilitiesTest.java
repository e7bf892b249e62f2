package net.jalnero.jmp.cmp.systemService.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The login name that a remote user's full name ("CORP\jdoe@corp") is stored under. */
public class LoginUtilitiesTest {

    @Test
    public void domainAndRealmAreBothLeftOut() {
        assertEquals("jdoe", LoginUtilities.extractLoginNameFromFullUserName("CORP\\jdoe@corp", false));
        assertEquals("jdoe", LoginUtilities.extractLoginNameFromFullUserName("CORP\\jdoe@corp", true));
        // With the flag true, a realm holding a dot stays part of the name.
        assertEquals("jdoe@corp.com", LoginUtilities.extractLoginNameFromFullUserName("CORP\\jdoe@corp.com", true));
    }
}
