/*
 * Wraps a single ClassTab in a data class with value equality.
 */
package classmodel

data class ClassTabItem(val tab: ClassTab)
