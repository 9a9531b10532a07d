/*
 * Public class with no fields or methods; nothing in it runs.
 */
package com.syvavo.bjbus;

public class DataBindingTriggerClass {}
