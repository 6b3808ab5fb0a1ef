/*
 * Empty public class that holds no fields, methods or behavior.
 */
package de.solmemex.browser;

public class DataBindingTriggerClass {
}
