package net.jalnero.jmp.client.action.profiles.landingpage;

public class ProfileLandingPageSearchHintAction
{
}
