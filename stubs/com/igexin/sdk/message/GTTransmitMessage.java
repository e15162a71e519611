/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves: a pass-through
 * message as the app's GTIntentService receives it. Written from its caller, MmdPushIntentService.
 */
package com.igexin.sdk.message;

/** A message the push service passes through to the app untouched. */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    /** The message's bytes as the sender gave them. */
    public byte[] getPayload() {
        return payload;
    }
}
