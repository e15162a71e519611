/*
 * Declares a public class with no fields or methods.
 */
package com.ralrovik.wallet;

public class EmptyHolder {
}
