package com.ralvonia.crowdhelp.model;

/**
 * Named only as a type of ApiServiceInterface; no screen reads or sets a member, so it declares none.
 */
public class RechargeStatusResponseModel {

}
