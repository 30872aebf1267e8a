/*
 * Declares a final class with no fields or methods.
 */
package com.garvolio.dms.model;

public final class EmptyModel
{
}
