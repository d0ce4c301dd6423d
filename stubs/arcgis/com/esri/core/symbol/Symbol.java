// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.core.symbol.Symbol, written from the app's calls.
package com.esri.core.symbol;

public abstract class Symbol implements Cloneable {
    /** An independent copy. Layers keep copies, so changing a symbol after adding it changes nothing drawn. */
    public Symbol copy() {
        try {
            return (Symbol) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
