/*
 * Declares an empty class with no fields or methods.
 */
package com.cyrario.yunshuiku.bean;

public class UserBillBean {
}
