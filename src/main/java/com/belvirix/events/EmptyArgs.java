/*
 * Empty class with no fields or methods, usable as an argument carrying nothing.
 */
package com.belvirix.events;

public class EmptyArgs
{
}
