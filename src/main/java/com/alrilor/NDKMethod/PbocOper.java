/*
 * Declares an empty class with no fields or methods.
 */
package com.alrilor.NDKMethod;

public class PbocOper
{
}
