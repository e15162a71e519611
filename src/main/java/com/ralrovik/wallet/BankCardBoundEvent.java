package com.ralrovik.wallet;

/**
 * EventBus event: a bank card was bound.
 */
public class BankCardBoundEvent {
}
