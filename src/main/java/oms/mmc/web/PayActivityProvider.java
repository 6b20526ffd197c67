/*
 * Lets web page code ask the host which class to start when paying.
 */
package oms.mmc.web;

/** A host activity that names the pay activity its web pages pay through. */
public interface PayActivityProvider {
    Class<?> getPayActClass();
}
