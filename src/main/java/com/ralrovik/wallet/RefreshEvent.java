package com.ralrovik.wallet;

/**
 * EventBus event: the identity-check screens (face, ID card, hand-held ID card) are done and
 * close themselves.
 */
public class RefreshEvent {
}
