package io.melteto.siftpatisserie;

/**
 * Empty class that serves as a trigger for generating the data binding classes
 * in the app's package.
 */
public class DataBindingTriggerClass {
}
