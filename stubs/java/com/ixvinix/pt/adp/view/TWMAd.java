/*
 * Stand-in for the TWM ad SDK's ad type (com.ixvinix.pt.adp.view): no registry serves the SDK and
 * its ad server cannot be reached, so this folder holds only what the app calls.
 */
package com.ixvinix.pt.adp.view;

/**
 * An ad unit as the listener callbacks report it.
 */
public interface TWMAd {
}
