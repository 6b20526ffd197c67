// Stand-in for the AndroidAutoSize library (not served by the registry): the marker a screen implements to opt out of adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
