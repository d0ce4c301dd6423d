// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.core.symbol.CompositeSymbol, written from the app's calls.
package com.esri.core.symbol;

import java.util.ArrayList;
import java.util.List;

/** Draws its symbols in the order added. */
public class CompositeSymbol extends Symbol {
    private final List<Symbol> symbols = new ArrayList<>();

    public void add(Symbol symbol) {
        symbols.add(symbol);
    }

    public void removeAll() {
        symbols.clear();
    }

    public List<Symbol> getSymbols() {
        return symbols;
    }

    @Override
    public Symbol copy() {
        CompositeSymbol copy = new CompositeSymbol();
        for (Symbol symbol : symbols) copy.add(symbol.copy());
        return copy;
    }
}
