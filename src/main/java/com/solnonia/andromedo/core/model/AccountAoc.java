package com.solnonia.andromedo.core.model;

/**
 * GetAccountAoc's answer: the status and caller info of the account's AOC query.
 */
public class AccountAoc extends ServiceModel {
}
