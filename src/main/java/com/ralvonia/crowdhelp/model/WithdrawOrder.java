/*
 * Declares WithdrawOrder with no fields or methods, so an instance carries no data.
 */
package com.ralvonia.crowdhelp.model;

public class WithdrawOrder {

}
