/*
 * Stand-in for steemj's AssetSymbolType (Steem Java client library, the app's fork): the app's
 * chain has one liquid token, BUZZ.
 */
package eu.bittrade.libs.steemj.enums;

public enum AssetSymbolType {
    BUZZ
}
