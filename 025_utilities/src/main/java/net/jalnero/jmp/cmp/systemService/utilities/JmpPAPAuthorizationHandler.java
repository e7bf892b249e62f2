package net.jalnero.jmp.cmp.systemService.utilities;

import java.security.NoSuchAlgorithmException;

import net.jradius.client.auth.PAPAuthenticator;
import net.jradius.dictionary.Attr_ReplyMessage;
import net.jradius.exception.RadiusException;
import net.jradius.packet.RadiusPacket;

/**
 * PAP login for JmpRemoteAuthorizationClient. An Access-Challenge is not answered here: the State
 * is kept on the request and the server's prompt comes back as "prompt%challenge", so the client
 * can ask the user and send the answer through challenge().
 */
public class JmpPAPAuthorizationHandler extends PAPAuthenticator {

    @Override
    public void processChallenge(RadiusPacket request, RadiusPacket challenge) throws RadiusException, NoSuchAlgorithmException {
        // The super call runs first, so the request is already prepared for the answer before the
        // exception ends this method.
        super.processChallenge(request, challenge);
        Object prompt = challenge.getAttributeValue(Attr_ReplyMessage.TYPE);
        // With no Reply-Message the text is just "%challenge", so the client can spot a challenge
        // by the suffix alone.
        throw new RadiusException((prompt == null ? "" : prompt.toString()) + "%challenge");
    }
}
