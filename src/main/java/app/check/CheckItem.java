/*
 * Base for check results: a shown name plus subclass-built description text.
 */
package app.check;

public abstract class CheckItem {

    public String name;

    public abstract String describe();
}
