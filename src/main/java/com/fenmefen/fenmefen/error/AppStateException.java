/*
 * An unchecked exception type that subclasses IllegalStateException and adds no members.
 */
package com.fenmefen.fenmefen.error;

public class AppStateException extends IllegalStateException {
}
