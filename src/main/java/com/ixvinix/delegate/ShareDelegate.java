/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.ixvinix.delegate;

public interface ShareDelegate {
}
