package com.bribeno.coach.bean.paramter;

/**
 * Body type of the password change request. No caller fills it yet.
 */
public class PasswordParam {
}
