package com.ralrovik.wallet;

/**
 * 事件信息基类
 */
public class RequestInfo {
}
