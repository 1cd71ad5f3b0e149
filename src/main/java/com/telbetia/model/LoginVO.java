package com.telbetia.model;

/**
 * Login result: the same user record as registration returns.
 */
public class LoginVO extends RegisterVo {
}
