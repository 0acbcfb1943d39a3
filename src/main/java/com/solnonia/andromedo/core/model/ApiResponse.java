package com.solnonia.andromedo.core.model;

/**
 * The answer of a call that only reports its outcome: the status and caller info of ServiceModel,
 * with no data of its own.
 */
public class ApiResponse extends ServiceModel {
}
