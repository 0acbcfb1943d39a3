/*
 * A checked exception with no fields, messages or constructors of its own.
 */
package com.ixvinix.register.domain.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class NetworkException extends Exception {

    public static final int $stable = 0;
}
