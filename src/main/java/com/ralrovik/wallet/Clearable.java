/*
 * One-method contract with no arguments and no return value.
 */
package com.ralrovik.wallet;

// 可清空接口
public interface Clearable {
    void clear();
}
