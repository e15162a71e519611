/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.ralrovik.k12.mine.model.bean;

public class EmptyBean {

}
