package com.custom.vpn;

/**
 * An empty class that can be used as a trigger for DataBinding and BindingAdapters
 *
 */
public class DataBindingTriggerClass {
}
