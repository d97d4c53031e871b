/*
 * An empty class with no fields or methods.
 */
package com.veltavia.yoga.upgrade.callback;

public class UpgradePlaceholder {
}
