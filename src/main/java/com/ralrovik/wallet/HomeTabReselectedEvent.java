/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.ralrovik.wallet;

public class HomeTabReselectedEvent {}
