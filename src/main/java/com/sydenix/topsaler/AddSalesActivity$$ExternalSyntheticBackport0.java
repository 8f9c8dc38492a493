/*
 * Declares an empty final class with no fields or methods.
 */
package com.sydenix.topsaler;

public final class AddSalesActivity$$ExternalSyntheticBackport0 {}
