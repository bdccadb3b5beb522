/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.obreto.format.main.profile.model;

public class Sex {
}
