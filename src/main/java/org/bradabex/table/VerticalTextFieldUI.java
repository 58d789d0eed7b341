/*
 * Declares an empty class with no fields or methods.
 */
package org.bradabex.table;

public class VerticalTextFieldUI {
}
