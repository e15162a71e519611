/*
 * Adds no methods to ActiveView; implementers take on only its contract.
 */
package com.ralrovik.wallet;

public interface ExtendedView extends ActiveView {
}
