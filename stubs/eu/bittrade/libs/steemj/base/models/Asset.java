/*
 * Stand-in for steemj's Asset (Steem Java client library): an amount of a token, written on the
 * chain with three decimals, e.g. "12.500 BUZZ".
 */
package eu.bittrade.libs.steemj.base.models;

import eu.bittrade.libs.steemj.enums.AssetSymbolType;

import java.util.Locale;

public class Asset {

    private final double amount;
    private final AssetSymbolType symbol;

    public Asset(double amount, AssetSymbolType symbol) {
        this.amount = amount;
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%.3f %s", amount, symbol.name());
    }
}
