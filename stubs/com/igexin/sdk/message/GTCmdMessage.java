/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves: the result of a
 * command, which MmdPushIntentService only logs. This stand-in runs no commands, so it never sends one.
 */
package com.igexin.sdk.message;

/** The result of a command sent to the push service. */
public class GTCmdMessage {
}
