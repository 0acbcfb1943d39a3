package com.ixvinix.MLB.common;

/**
 * The MLB pages' helper. The meta page keeps a field of this type and calls none of its members.
 */
public class MLBHelper {
}
