/*
 * Declares an empty class with no members or behaviour.
 */
package com.pelvirel.free.adapter;

public class TvTypeAdapter {
}
