/*
 * Declares a class with no fields, methods or explicit constructor.
 */
package com.alvotro.quickmode.cache;

public class RecyclingDrawableCache
{
}
