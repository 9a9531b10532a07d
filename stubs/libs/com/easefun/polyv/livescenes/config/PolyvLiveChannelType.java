/*
 * Stand-in for the Polyv live-scenes SDK: the type of a live channel. The stand-in's channels are
 * all of the one type.
 */
package com.easefun.polyv.livescenes.config;

public enum PolyvLiveChannelType {
    ALONE
}
