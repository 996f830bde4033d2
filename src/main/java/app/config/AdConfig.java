/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package app.config;

public class AdConfig {
}
